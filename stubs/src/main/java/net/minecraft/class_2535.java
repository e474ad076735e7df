// Stand-in for Minecraft's ClientConnection (class_2535): one direction of the in-process link between client and integrated server; payloads cross it as bytes.
package net.minecraft;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class class_2535 {
    private final PayloadTypeRegistry<class_9129> registry;
    private final Consumer<class_8710> receiver;

    /** receiver: the other side's handler, or null when nobody listens there (the bytes are written and dropped). */
    public class_2535(PayloadTypeRegistry<class_9129> registry, Consumer<class_8710> receiver) {
        this.registry = registry;
        this.receiver = receiver;
    }

    // send: encoded with the payload's registered codec, decoded again on the other side
    public void method_10743(class_8710 payload) {
        class_9139<class_9129, class_8710> codec = registry.codec(payload.method_56479().id());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        if (receiver != null) {
            // Handled before send returns; in the game the other side gets it later.
            receiver.accept(codec.decode(new class_9129(buf.toByteArray())));
        }
    }
}
