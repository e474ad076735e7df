// Stand-in for Fabric API's FabricClientCommandSource: the source of a command run on the client; the mod's commands use nothing of it.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
