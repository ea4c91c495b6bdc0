/*
 * Rebuilds meter packets from BLE notification chunks. feed appends bytes to a ByteQueue, and
 * parseBuffer cuts complete frames off its front and passes each to the PacketListener. The static
 * model string picks the framing: four models use fixed 12- or 15-byte frames that run from 0xD5
 * to 0x0D, and all others use frames from 0xA0 to 0xA1 whose length depends on the type byte.
 * Leading bytes are stripped until a start byte appears.
 */
package com.norribex.bluetooth;

public final class MeterParser {

    // 定义十六进制字符
    private String[] hexDigits = {
            "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b",
            "c", "d", "e", "f"
    };

    public static synchronized MeterParser getInstance() {
        if (instance == null) {
            instance = new MeterParser();
        }
        return instance;
    }

    private static MeterParser instance;

    private ByteQueue buffer = new ByteQueue();

    /**
     * The value carries over between calls: a type byte not listed in the switch reuses the last
     * length set, which starts at 6.
     */
    private int expectedLength = 6;
    private byte header = (byte) 0xA0;
    private byte footer = (byte) 0xA1;
    /**
     * Public and static, so changing it alters framing for every later feed; it must match one of
     * the compared names exactly.
     */
    public static String model = "DT-9989";

    private PacketListener listener = null;

    private void parseBuffer() {
        // Below 6 bytes nothing is examined; the shortest frame is 12 bytes, so more data is
        // always needed.
        if (buffer.size() < 6) return;
        // 表型号
        if (!model.equals("13090T") && !model.equals("DT-951BT") && !model.equals("14090T") && !model.equals("DT-960BT")) {
            if (buffer.get(0) == header) {
                byte type = buffer.get(1);
                switch (type) {
                    // -128 is the byte 0x80, RangeFrame's type, and the cases run up to -122 for
                    // 0x86, StatusFrame's type.
                    case -128:
                        expectedLength = 27;
                        break;
                    case -127:
                        expectedLength = 59;
                        break;
                    case -126:
                        expectedLength = 35;
                        break;
                    case -125:
                        expectedLength = 47;
                        break;
                    case -124:
                        expectedLength = 36;
                        break;
                    case -123:
                        expectedLength = 34;
                        break;
                    case -122:
                        // Only for type 0x86 does the model change the length: 30 bytes for these
                        // two models, 21 bytes for the rest.
                        if (model.equals("DT-989") || model.equals("15190T")) {
                            expectedLength = 30;
                        } else {
                            expectedLength = 21;
                        }
                        break;
                }
                if (expectedLength > 0) {
                    // For example, type 0x80 gives 27; with 30 bytes buffered and 0xA1 at index
                    // 26, bytes 0 to 26 go to the listener, and the recursion then stops on the
                    // remaining 3.
                    if (buffer.size() >= expectedLength) {

                        // On a footer mismatch the buffer is cut back through discard and nothing
                        // is delivered; parsing resumes only on the next feed.
                        if (buffer.get(expectedLength - 1) != footer) {
                            buffer.discard(expectedLength - 1);

                        } else {
                            byte[] bytes = buffer.take(expectedLength);
                            // The listener is called before the rest of the buffer is parsed, so
                            // packets are delivered in the order they came.
                            if (listener != null) {
                                listener.onPacket(bytes);
                            }
                            parseBuffer();
                        }
                    }
                } else {
                    buffer.clear();
                }
            } else {
                // Bytes before the next start byte are dropped one at a time, then the method
                // returns, so a frame found this way waits for the next feed.
                while (buffer.size() > 0) {
                    if (buffer.get(0) == header) {
                        break;
                    }
                    buffer.remove(0);
                }
            }
        } else {
            if (model.equals("13090T") || model.equals("DT-951BT")) {
                // 13090T and DT-951BT use 12-byte frames, and 14090T and DT-960BT use 15-byte
                // frames.
                expectedLength = 12;
            } else {
                expectedLength = 15;
            }
            if (buffer.get(0) == (byte) 0xD5) {
                if (expectedLength > 0) {
                    if (buffer.size() >= expectedLength) {
                        if (buffer.get(expectedLength - 1) != (byte) 0x0D) {
                            buffer.discard(expectedLength - 1);
                        } else {
                            byte[] bytes = buffer.take(expectedLength);
                            if (listener != null) {
                                listener.onPacket(bytes);
                            }
                            parseBuffer();
                        }
                    }
                } else {
                    buffer.clear();
                }
            } else {
                while (buffer.size() > 0) {
                    if (buffer.get(0) == (byte) 0xD5) {
                        break;
                    }
                    buffer.remove(0);
                }
            }
        }
    }

    public final void setListener(PacketListener packetListener) {
        listener = packetListener;
    }

    /**
     * bytes must be non-null. Each chunk is appended whole before parsing, so frames split across
     * notifications are joined.
     */
    public final void feed(byte[] bytes) {
        buffer.append(bytes, bytes.length);
        if (buffer.get(0) == null) {
            buffer.clear();
        } else parseBuffer();
    }
}
