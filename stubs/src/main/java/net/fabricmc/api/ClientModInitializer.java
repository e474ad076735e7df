// Stand-in for Fabric Loader's ClientModInitializer: a "client" entrypoint, started once by the loader.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
