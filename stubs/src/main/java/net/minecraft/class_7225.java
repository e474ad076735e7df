// Stand-in for Minecraft's RegistryWrapper (class_7225): only its WrapperLookup type, passed through to NBT readers and writers.
package net.minecraft;

public interface class_7225 {

    interface class_7874 {
    }
}
