// Stand-in for Minecraft's FriendlyByteBuf: bytes written by a sender and read back in the same order.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final DataInputStream in;

    /** A buffer to write into. */
    public FriendlyByteBuf() {
        // A buffer made this way can only be written, as in stays null; Minecraft's
        // FriendlyByteBuf reads and writes one shared byte buffer.
        this.in = null;
    }

    /** A buffer that reads what another one wrote. */
    public FriendlyByteBuf(FriendlyByteBuf written) {
        this.in = new DataInputStream(new ByteArrayInputStream(written.bytes.toByteArray()));
    }

    public void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int readInt() {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void m_130079_(CompoundTag tag) {
        try {
            tag.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public CompoundTag m_130260_() {
        try {
            return CompoundTag.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
