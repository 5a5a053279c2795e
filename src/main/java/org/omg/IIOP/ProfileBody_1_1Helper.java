/*
 * Converts ProfileBody_1_1 values to and from CDR streams and CORBA Any values, and describes
 * their layout as a struct TypeCode. write emits the five members in a fixed order (version, host,
 * port, object key, components), and read consumes them in that same order. The two methods and
 * the member list in type() must therefore change together. insert goes through write and then
 * tags the Any with type(), and extract checks that tag before calling read.
 */
package org.omg.IIOP;

import org.omg.CORBA.Any;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.IOP.TaggedComponent;
import org.omg.IOP.TaggedComponentHelper;

//
// ProfileBody_1_1Helper
//

public final class ProfileBody_1_1Helper {
  

  /**
   * Built on the first call to type() and returned unchanged by every later call.
   */
  private static TypeCode typeCode_;
  
  public static void insert(Any a, ProfileBody_1_1 s) {
    OutputStream os = a.create_output_stream();
    write(os, s);
    a.read_value(os.create_input_stream(), type());
  }
  
  public static ProfileBody_1_1 extract(Any a) {
    if( !a.type().equal(type()) )
      throw new BAD_OPERATION();
    return read(a.create_input_stream());
  }
  
  public static TypeCode type() {
    if(typeCode_ == null) {
      ORB orb = ORB.init();
      // Member order and types here must match the order in which read and write handle the
      // fields, or Any values tagged with this TypeCode will not decode.
      StructMember members[] = new StructMember[5];
      members[0] = new StructMember();
      members[0].name = "iiop_version";
      members[0].type = VersionHelper.type();
      members[1] = new StructMember();
      members[1].name = "host";
      members[1].type = orb.get_primitive_tc(TCKind.tk_string);
      members[2] = new StructMember();
      members[2].name = "port";
      members[2].type = orb.get_primitive_tc(TCKind.tk_ushort);
      members[3] = new StructMember();
      members[3].name = "object_key";
      members[3].type = orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_octet));
      members[4] = new StructMember();
      members[4].name = "components";
      members[4].type = orb.create_sequence_tc(0, TaggedComponentHelper.type());
 
      typeCode_ = orb.create_struct_tc(id(), "ProfileBody_1_1", members);
    }
    return typeCode_;
  }
 
  public static String id() {
    return "IDL:omg.org/IIOP/ProfileBody_1_1:1.0";
  }
  
  public static ProfileBody_1_1 read(InputStream istream) {
    ProfileBody_1_1 value = new ProfileBody_1_1();
    value.iiop_version = VersionHelper.read(istream);
    
    value.host = istream.read_string();
    
    value.port = istream.read_ushort();
    
    int tmp10;
    // read_ulong returns a Java int, so a length of 2^31 or more arrives negative and readOctets
    // rejects it with MARSHAL.
    tmp10 = istream.read_ulong();
    value.object_key = readOctets(istream, tmp10);
    int tmp;
    tmp = istream.read_ulong();
    if(tmp < 0)
      throw new MARSHAL();
    // The initial capacity is capped at 64, so a large declared count reserves no space before
    // components are actually read; the list grows as each one arrives.
    List<TaggedComponent> components = new ArrayList<TaggedComponent>(Math.min(tmp, 64));
    for(int i_=0; i_ < tmp; ++i_) {
      components.add(TaggedComponentHelper.read(istream));
    }
    value.components = components.toArray(new TaggedComponent[components.size()]);
    return value;
  }

  /**
   * Reads exactly length octets, growing the buffer with the data read rather than allocating the
   * declared length at once. With length 10000, the buffer starts at 4096 and is filled; it grows
   * to 8192 and takes 4096 more; it grows to min(10000, 16384) = 10000 and takes 1808; the loop
   * then ends. Length 0 returns an empty array without reading.
   */
  private static byte[] readOctets(InputStream istream, int length) {
    if(length < 0)
      throw new MARSHAL();
    byte[] buf = new byte[Math.min(length, 4096)];
    int read = 0;
    while(read < length) {
      if(read == buf.length)
        buf = Arrays.copyOf(buf, (int)Math.min(length, 2L * read));
      istream.read_octet_array(buf, read, buf.length - read);
      read = buf.length;
    }
    return buf;
  }
  public static void write(OutputStream ostream, ProfileBody_1_1 value) {
    VersionHelper.write(ostream, value.iiop_version);
    
    ostream.write_string(value.host);
    
    ostream.write_ushort(value.port);
    
    // object_key and components must be non-null; each is written as a ulong count followed by its
    // elements, which is the shape read expects.
    int tmp10 = value.object_key.length;
    ostream.write_ulong(tmp10);
    ostream.write_octet_array(value.object_key, 0, tmp10);
    int tmp11 = value.components.length;
    ostream.write_ulong(tmp11);
    for(int i_=0; i_ < tmp11; ++i_) {
      TaggedComponentHelper.write(ostream, value.components[i_]);
    }
  }
}
