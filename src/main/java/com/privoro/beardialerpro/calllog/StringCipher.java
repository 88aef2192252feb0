/*
 * Reversibly scrambles a string by XOR-ing each byte with a mask built from a one-byte key and the
 * byte's position. The result is carried as text through AppUtils.toHex and AppUtils.fromHex.
 * decrypt with the same key undoes encrypt, and null, empty or failing input gives an empty
 * string.
 */
package com.privoro.beardialerpro.calllog;

import com.privoro.beardialerpro.model.AppUtils;

public class StringCipher
{
    public static String encrypt(byte key, String plainTextString)
    {
        String instr = "";
        try
        {
            if (plainTextString != null && !"".equals(plainTextString))
            {
                byte[] plainTtext = plainTextString.getBytes();
                byte[] ciphertext = new byte[plainTtext.length];
                for (int i = 0; i < plainTtext.length; i++)
                {
                    // The mask is 0xFF minus (key + i) & 0xFF. With key 5, byte 0 is XOR-ed with
                    // 0xFA and byte 1 with 0xF9. A key of -1 starts at 0xFF - 0xFF = 0.
                    ciphertext[i] = (byte) (plainTtext[i] ^ (0xFF - ((key + i) & 0xFF)));
                }
                instr = AppUtils.toHex(ciphertext);
            }
            else
            {
                instr = "";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            instr = "";
        }
        return instr;
    }

    public static String decrypt(byte key, String encrpytedString)
    {
        String instr = "";
        try
        {
            if (encrpytedString != null && !"".equals(encrpytedString))
            {
                byte[] ciphertext = AppUtils.fromHex(encrpytedString);
                byte[] plaintext = new byte[ciphertext.length];
                for (int i = 0; i < ciphertext.length; i++)
                {
                    // Subtracting the signed byte from 0xFF flips its low eight bits. For example,
                    // with key 0, 'A' (0x41) encrypts to 0xBE, and here 0xFF - (byte)0xBE = 255 +
                    // 66 = 321 = 0x141, which XOR 0 and the byte cast turn back into 0x41.
                    plaintext[i] = (byte) ((0xFF - ciphertext[i]) ^ ((key + i) & 0xFF));
                }
                // Both directions use the platform default charset, so the round trip holds on the
                // same device.
                instr = new String(plaintext);
            }
            else
            {
                instr = "";
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
            instr = "";
        }

        return instr;
    }
}
