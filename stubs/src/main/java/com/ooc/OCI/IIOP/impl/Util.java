// Stand-in for the com.ooc ORB: IIOP profile utilities.
package com.ooc.OCI.IIOP.impl;

import dalreria.corba.CDRBuffer;

import org.omg.IOP.IOR;
import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.IOP.TaggedProfile;

public final class Util
{
    /**
     * Two IORs are equivalent when their first IIOP profiles name the same host, port and object
     * key. An IOR without an IIOP profile is equivalent to nothing.
     */
    public static boolean
    equivalent(IOR ior1, IOR ior2)
    {
        Object[] a = iiop_address(ior1);
        Object[] b = iiop_address(ior2);

        if (a == null || b == null)
            return false;

        return a[0].equals(b[0]) &&
               a[1].equals(b[1]) &&
               java.util.Arrays.equals((byte[])a[2], (byte[])b[2]);
    }

    //
    // Host, port and object key of the first IIOP profile, or null if there is none. The profile
    // body is an encapsulation: byte order, version (two octets), host, port, object key.
    //
    private static Object[]
    iiop_address(IOR ior)
    {
        for (int i = 0; i < ior.profiles.length; i++)
        {
            TaggedProfile p = ior.profiles[i];
            if (p.tag != TAG_INTERNET_IOP.value)
                continue;

            CDRBuffer buf = new CDRBuffer(p.profile_data, 0, p.profile_data.length);
            buf.readEndian();
            buf.read_octet();
            buf.read_octet();
            String host = buf.read_string();
            Integer port = Integer.valueOf(buf.read_ushort() & 0xffff);
            byte[] key = new byte[buf.read_ulong()];
            buf.read_octet_array(key, 0, key.length);

            return new Object[] { host, port, key };
        }

        return null;
    }
}
