/*
 * Parses a multimeter byte frame into a Dt9663Frame that holds the reading text, the unit text,
 * the mode labels and the flags. parse() renders the bytes as uppercase hex and takes the reading
 * digits from the low nibbles of bytes 1 to 4, the decimal point from byte 6 and the sign from
 * byte 0. It then expands bytes 7 to 10 into bit strings whose positions map to flags. The flags
 * and labels sit in instance fields that each call overwrites and then copies into the new frame.
 * Any exception is logged, and the frame is returned as far as it was filled.
 */
package com.Jalrofen.DMM.decode;

import android.util.Log;

public final class ResultParser {

        /**
         * Turns two hex characters into an eight-character bit string, most significant bit first,
         * e.g. "A5" gives "10100101".
         */
        private static String hexPairToBits(String string) {
            String strResult = "";
            strResult = strResult + nibbleToBits(string.substring(0, 1));
            strResult = strResult + nibbleToBits(string.substring(1, 2));
            return strResult;
        }

        /**
         * Maps one hex digit, in either case, to four bits. Any other character gives an empty
         * string, which makes the pair shorter than eight and fails the callers' length checks.
         */
        private static String nibbleToBits(String string) {
            String strResult = "";

            string = string.toUpperCase();

            if(string.equals("0")) {
                strResult = "0000";
            }else if(string.equals("1")) {
                strResult = "0001";
            }else if(string.equals("2")) {
                strResult = "0010";
            }else if(string.equals("3")) {
                strResult = "0011";
            }else if(string.equals("4")) {
                strResult = "0100";
            }else if(string.equals("5")) {
                strResult = "0101";
            }else if(string.equals("6")) {
                strResult = "0110";
            }else if(string.equals("7")) {
                strResult = "0111";
            }else if(string.equals("8")) {
                strResult = "1000";
            }else if(string.equals("9")) {
                strResult = "1001";
            }else if(string.equals("A")) {
                strResult = "1010";
            }else if(string.equals("B")) {
                strResult = "1011";
            }else if(string.equals("C")) {
                strResult = "1100";
            }else if(string.equals("D")) {
                strResult = "1101";
            }else if(string.equals("E")) {
                strResult = "1110";
            }else if(string.equals("F")) {
                strResult = "1111";
            }
            return strResult;
        }

        /**
         * These fields hold the parse results and every call overwrites them, so concurrent parse
         * calls on one instance would overwrite each other's values.
         */
        boolean auto = false;
        boolean dc = false;
        boolean ac = false;
        boolean hold = false;
        boolean max = false;
        boolean min = false;
        boolean relative = false;
        boolean peak = false;
        boolean dataHold = false;
        boolean diode = false;
        boolean nano = false;
        boolean micro = false;
        boolean milli = false;
        boolean kilo = false;
        boolean mega = false;
        boolean auxP = false;
        boolean auxQ = false;
        boolean percent = false;
        boolean auxS = false;
        boolean volt = false;
        boolean amp = false;
        boolean ohm = false;
        boolean hfe = false;
        boolean hertz = false;
        boolean farad = false;
        boolean celsius = false;
        boolean fahrenheit = false;
        /**
         * Each label is its mode name, such as "AUTO" or "DC", when the matching bit of byte 7 is
         * set, and empty otherwise.
         */
        String autoLabel;
        String dcLabel;
        String acLabel;
        String holdLabel;
        String maxLabel;
        String minLabel;

        /**
         * Byte i occupies hex characters 2i and 2i+1, so the bit blocks need at least 11 bytes.
         * Null or empty input leaves hexText null, and the first substring call then throws; the
         * catch returns the frame with its fields unset.
         */
        public final Dt9663Frame parse(byte[] bytes) {
            Dt9663Frame frame = null;
            try {
                frame = new Dt9663Frame();
                String hexText = null;
                if (bytes != null && bytes.length > 0) {
                    hexText = "";
                    for(int i = 0; i < bytes.length; i ++) {
                        String hex = Integer.toHexString(bytes[i] & 0xFF);
                        if(hex.length() == 1) {
                            hex = '0' + hex;
                        }
                        hexText = hexText + hex.toUpperCase();
                    }
                }

                // Characters 3, 5, 7 and 9 are the low nibbles of bytes 1 to 4, e.g. bytes 0x31,
                // 0x32, 0x33, 0x34 give "1234".
                String strValue = (new StringBuffer()).append(hexText.substring(3, 4)).append(hexText.substring(5, 6)).append(hexText.substring(7, 8)).append(hexText.substring(9, 10)).toString();
                int decimal;
                // Byte 6 values 48 to 51 give 0 to 3 decimal places, and 52 also gives 3. Any
                // other value gives 4, which inserts no point.
                if(48 == bytes[6]){
                    decimal = 0;
                }else if(49 == bytes[6]){
                    decimal = 1;
                }else if(50 == bytes[6]){
                    decimal = 2;
                }else if(51 == bytes[6]){
                    decimal = 3;
                }else if(52 == bytes[6]){
                    decimal = 3;
                }else{
                    decimal = 4;
                }
                StringBuffer strValueBuffer = new StringBuffer(strValue);
                // The point goes after that many digits from the left, e.g. "1234" with 2 becomes
                // "12.34".
                if(decimal > 0 && decimal < 4){
                    if(decimal == 1){
                        strValue = strValueBuffer.insert(1, ".").toString();
                    }else if(decimal == 2){
                        strValue = strValueBuffer.insert(2, ".").toString();
                    }else if(decimal == 3){
                        strValue = strValueBuffer.insert(3, ".").toString();
                    }
                }
                // A byte 0 of 45 adds a minus sign; 43 or any other value leaves the text
                // unsigned.
                if(43 == bytes[0]){

                }else if(45 == bytes[0]){
                    strValue = '-' + strValue;
                }
                // This exact pattern in bytes 1 to 4 replaces the reading with overload text whose
                // point follows decimal: 1 gives ".0L", 2 gives "0.L" and 3 gives "0L.", while 0
                // or 4 gives "0L".
                if(63 == bytes[1] && 48 == bytes[2] && 58 == bytes[3] && 63 == bytes[4]) {
                    if (decimal != 0) {
                        if(1 == decimal)
                            strValue = ".0L";
                        else if(2 == decimal)
                            strValue = "0.L";
                        else if(3 == decimal)
                            strValue = "0L.";
                        else
                            strValue = "0L";
                    }else {
                        strValue = "0L";
                    }
                }

                // Byte 7 bits, most significant first, so string index 2 is bit 5: bits 5 to 0 set
                // auto, DC, AC, hold, max and min. The length check always passes for the padded
                // hex text built above.
                String bits = hexPairToBits(hexText.substring(14, 16));
                if(8 == bits.length()) {
                    auto = bits.substring(2, 3).equals("1");
                    dc = bits.substring(3, 4).equals("1");
                    ac = bits.substring(4, 5).equals("1");
                    hold = bits.substring(5, 6).equals("1");
                    max = bits.substring(6, 7).equals("1");
                    min = bits.substring(7, 8).equals("1");

                    autoLabel= bits.substring(2, 3).equals("1") ? "AUTO" : "";
                    dcLabel = bits.substring(3, 4).equals("1") ? "DC" : "";
                    acLabel = bits.substring(4, 5).equals("1") ? "AC" : "";
                    holdLabel = bits.substring(5, 6).equals("1") ? "HOLD" : "";
                    maxLabel = bits.substring(6, 7).equals("1") ? "MAX" : "";
                    minLabel = bits.substring(7, 8).equals("1") ? "MIN" : "";
                }

                // In byte 8, bits 5 to 1 give relative, peak, data hold, diode and nano; bits 7, 6
                // and 0 are not read.
                bits = hexPairToBits(hexText.substring(16, 18));
                if(8 == bits.length()) {
                    relative = bits.substring(2, 3).equals("1");
                    peak = bits.substring(3, 4).equals("1");
                    dataHold = bits.substring(4, 5).equals("1");
                    diode = bits.substring(5, 6).equals("1");
                    nano = bits.substring(6, 7).equals("1");
                }

                // All eight bits of byte 9, most significant first, give micro, milli, kilo, mega,
                // auxP, auxQ, percent and auxS.
                bits = hexPairToBits(hexText.substring(18, 20));
                if(8 == bits.length()) {
                    micro = bits.substring(0, 1).equals("1");
                    milli = bits.substring(1, 2).equals("1");
                    kilo = bits.substring(2, 3).equals("1");
                    mega = bits.substring(3, 4).equals("1");
                    auxP = bits.substring(4, 5).equals("1");
                    auxQ = bits.substring(5, 6).equals("1");
                    percent = bits.substring(6, 7).equals("1");
                    auxS = bits.substring(7, 8).equals("1");
                }

                // Byte 10 holds the base-unit flags, from volt in bit 7 down to fahrenheit in bit
                // 0.
                bits = hexPairToBits(hexText.substring(20, 22));
                if(8 == bits.length()) {
                    volt = bits.substring(0, 1).equals("1");
                    amp = bits.substring(1, 2).equals("1");
                    ohm = bits.substring(2, 3).equals("1");
                    hfe = bits.substring(3, 4).equals("1");
                    hertz = bits.substring(4, 5).equals("1");
                    farad = bits.substring(5, 6).equals("1");
                    celsius = bits.substring(6, 7).equals("1");
                    fahrenheit = bits.substring(7, 8).equals("1");
                }

                // nano prefix, then one scale prefix and one base unit, later flags taking precedence
                StringBuffer sb = new StringBuffer();
                sb.append(nano ? "n" : "");
                // In each chain the first set flag is used: kilo with ohm gives "kΩ", mega and
                // kilo together give "M", and percent with volt gives "%V".
                sb.append(percent ? "%" : mega ? "M" : kilo ? "k" : milli ? "m" : micro ? "\u03bc" : "");
                sb.append(fahrenheit ? "\u00b0F" : celsius ? "\u00b0C" : farad ? "F" : hertz ? "Hz"
                        : hfe ? "hFE" : ohm ? "\u03a9" : amp ? "A" : volt ? "V" : "");
                String unitVal = sb.toString();

                // The mode flags from auto to diode, plus auxP and auxQ, are copied into both a
                // ...Flag field and a plain field. The prefix, percent, auxS and unit flags go
                // only to the plain fields.
                frame.valueText = strValue;
                frame.unitText = unitVal;
                frame.autoLabel = autoLabel;
                frame.dcLabel = dcLabel;
                frame.acLabel = acLabel;
                frame.holdLabel = holdLabel;
                frame.maxLabel = maxLabel;
                frame.minLabel = minLabel;
                frame.autoFlag = auto;
                frame.dcFlag = dc;
                frame.acFlag = ac;
                frame.holdFlag = hold;
                frame.maxFlag = max;
                frame.minFlag = min;
                frame.relativeFlag = relative;
                frame.peakFlag = peak;
                frame.dataHoldFlag = dataHold;
                frame.diodeFlag = diode;
                frame.auxPFlag = auxP;
                frame.auxQFlag = auxQ;
                frame.auto = auto;
                frame.dc = dc;
                frame.ac = ac;
                frame.hold = hold;
                frame.max = max;
                frame.min = min;
                frame.relative = relative;
                frame.peak = peak;
                frame.dataHold = dataHold;
                frame.diode = diode;
                frame.nano = nano;
                frame.micro = micro;
                frame.milli = milli;
                frame.kilo = kilo;
                frame.mega = mega;
                frame.auxP = auxP;
                frame.auxQ = auxQ;
                frame.percent = percent;
                frame.auxS = auxS;
                frame.volt = volt;
                frame.amp = amp;
                frame.ohm = ohm;
                frame.hfe = hfe;
                frame.hertz = hertz;
                frame.farad = farad;
                frame.celsius = celsius;
                frame.fahrenheit = fahrenheit;
            } catch (Exception e) {
                // The exception is only logged with its message. The frame is still returned, and
                // its fields stay unset when the failure comes before this copy block.
                Log.e("===========>", "ERR" + e.getMessage());
            }
            return frame;
        }

    }
