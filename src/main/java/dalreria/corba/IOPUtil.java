/*
 * Reads, builds, edits and prints CORBA object references (IORs) and the tagged profiles and
 * components inside them, for plain IIOP, SECIOP and SSLIOP. Every profile body and component is a
 * CDR encapsulation. Decoders wrap the bytes in a CDRBuffer, take the byte-order step and run an
 * OMG helper's read. Encoders write the byte order first, then the helper's write, and keep the
 * resulting bytes. Edits never touch encoded bytes in place: they decode a body, extend its
 * component array, re-encode it and swap the profile back into the IOR by tag. IIOP profiles use
 * tag 0, while SECIOP and SSLIOP use two mutable static tags that must hold their intended values
 * before the secure helpers run; other helpers turn strings, files and URLs into IORs or object
 * references and dump them to a stream.
 */
package dalreria.corba;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import dalreria.util.List;
import dalreria.util.Util;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.INV_OBJREF;
import org.omg.IIOP.ProfileBody;
import org.omg.IIOP.ProfileBodyHelper;
import org.omg.IIOP.ProfileBody_1_1;
import org.omg.IIOP.ProfileBody_1_1Helper;
import org.omg.IIOP.Version;
import org.omg.IOP.IOR;
import org.omg.IOP.IORHelper;
import org.omg.IOP.MultipleComponentProfileHelper;
import org.omg.IOP.TaggedComponent;
import org.omg.IOP.TaggedProfile;
import org.omg.SECIOP.CSI_ECMA_Hybrid;
import org.omg.SECIOP.CSI_ECMA_HybridHelper;
import org.omg.SECIOP.CSI_ECMA_Public;
import org.omg.SECIOP.CSI_ECMA_PublicHelper;
import org.omg.SECIOP.CSI_ECMA_Secret;
import org.omg.SECIOP.CSI_ECMA_SecretHelper;
import org.omg.SECIOP.GenericMechanismInfoHelper;
import org.omg.SECIOP.KerberosV5;
import org.omg.SECIOP.KerberosV5Helper;
import org.omg.SECIOP.SECIOP_INET_SEC_TRANS;
import org.omg.SECIOP.SECIOP_INET_SEC_TRANSHelper;
import org.omg.SECIOP.SPKM_1;
import org.omg.SECIOP.SPKM_1Helper;
import org.omg.SECIOP.SPKM_2;
import org.omg.SECIOP.SPKM_2Helper;
import org.omg.SSLIOP.SSLHelper;
import org.omg.SecurityLevel2.Credentials;

/**
 * Stateless holder of static helpers; its only state is the two profile tag fields, which every
 * SECIOP and SSLIOP lookup, creation and dump reads at call time.
 */
public class IOPUtil {

  /**
   * Profile tag for SECIOP, not final and never assigned in this class, so whatever value other
   * code stores here decides which profile get_seciop_profile, create_seciop_profile and
   * dump_profile treat as SECIOP.
   */
  public static int SECIOP_PROFILE_TAG;
  /**
   * Component tags compared against TaggedComponent.tag; create_seciop_tagged_component switches
   * on the same numbers written as literals, so a change here has to be repeated there.
   */
  public static final int TAG_GENERIC_SEC_MECH = 22;
  public static final int TAG_SPKM_1_SEC_MECH = 15;
  public static final int TAG_SPKM_2_SEC_MECH = 16;
  public static final int TAG_KerberosV5_SEC_MECH = 17;
  public static final int TAG_CSI_ECMA_Secret_SEC_MECH = 18;
  public static final int TAG_CSI_ECMA_Hybrid_SEC_MECH = 19;
  public static final int TAG_CSI_ECMA_Public_SEC_MECH = 21;
  /**
   * Tag of the component that carries the SECIOP port; add_to_seciop_profile and
   * create_seciop_profile add it, and get_seciop_port reads it ahead of the body port.
   */
  public static final int TAG_SECIOP_INET_SEC_TRANS = 123;

  /**
   * Profile tag for SSLIOP, mutable like SECIOP_PROFILE_TAG and read at call time by every SSLIOP
   * lookup, creation and dump.
   */
  public static int SSLIOP_PROFILE_TAG;
  /**
   * create_ssliop_tagged_component switches on the literal 20, which equals this constant, so both
   * must change together.
   */
  public static final int TAG_SSL_SEC_TRANS = 20;

  /**
   * Prefix checked by dumpSecurityMechanismData; mechanism strings begin with the decimal tag, so
   * a match means the KerberosV5 tag 17, and the security name is then printed as text instead of
   * hex.
   */
  public static final String GSSKRB5 = "17";

  /**
   * Option names that lookup_association_option turns into Security association option bits; any
   * other string maps to 0.
   */
  public static final String NOPROTECTION = "NoProtection";
  public static final String INTEGRITY = "Integrity";
  public static final String CONFIDENTIALITY = "Confidentiality";
  public static final String DETECTREPLAY = "DetectReplay";
  public static final String DETECTMISORDERING = "DetectMisordering";
  public static final String ESTABLISHTRUSTINTARGET = "EstablishTrustInTarget";
  public static final String ESTABLISHTRUSTINCLIENT = "EstablishTrustInClient";

  /**
   * Deep-copies the profile list: each TaggedProfile and its byte array are new, so edits to the
   * copy's array or bytes leave the source alone, and the type_id string is shared. A null profile
   * array yields an empty one, but a null entry or null profile_data inside it throws
   * NullPointerException.
   */
  public static final IOR copyIOR(IOR ior) {
    IOR ior2 = new IOR();
    ior2.type_id = ior.type_id;
    if (ior.profiles == null) {
      ior2.profiles = new TaggedProfile[0];
    } else {
      ior2.profiles = new TaggedProfile[ior.profiles.length];
    }
    for (int i = 0; i < ior2.profiles.length; i++) {
      ior2.profiles[i] = new TaggedProfile();
      ior2.profiles[i].tag = ior.profiles[i].tag;
      ior2.profiles[i].profile_data = new byte[ior.profiles[i].profile_data.length];
      System.arraycopy(ior.profiles[i].profile_data, 0, ior2.profiles[i].profile_data, 0, ior.profiles[i].profile_data.length);
    }
    return ior2;
  }

  /**
   * Keeps a reference to the caller's array instead of copying it, and a null array is stored as
   * is, after which add_profile and the lookups would throw.
   */
  public static IOR create_IOR(String type_id, TaggedProfile[] profiles) {
    IOR ior = new IOR();
    ior.type_id = type_id;
    ior.profiles = profiles;
    return ior;
  }

  /**
   * Appends by allocating an array one slot larger and swapping it in, so the IOR's array is
   * replaced, never grown in place. Duplicate tags are not checked: a second profile with an
   * existing tag is added, but get_profile and replace_profile only ever reach the first.
   * ior.profiles must be non-null.
   */
  public static void add_profile(TaggedProfile profile, IOR ior) {
    int length = ior.profiles.length;
    TaggedProfile[] newprofiles = new TaggedProfile[length + 1];
    System.arraycopy(ior.profiles, 0, newprofiles, 0, length);
    newprofiles[length] = profile;
    ior.profiles = newprofiles;
  }

  /**
   * Overwrites only the first profile whose tag matches and reports whether one was found; with no
   * match the IOR is unchanged and false is returned, so this never adds a profile.
   */
  public static boolean replace_profile(TaggedProfile profile, IOR ior) {
    for (int i = 0; i < ior.profiles.length; i++) {
      if (ior.profiles[i].tag == profile.tag) {
        ior.profiles[i] = profile;
        return true;
      }
    }
    return false;
  }

  /**
   * Linear search returning the first profile with the tag, or null; every protocol-specific
   * lookup in this class funnels through here.
   */
  public static TaggedProfile get_profile(IOR ior, int tag) {
    for (int i = 0; i < ior.profiles.length; i++) {
      if (ior.profiles[i].tag == tag) {
        return ior.profiles[i];
      }
    }
    return null;
  }

  /**
   * Returns the profile's own byte array, not a copy, so writing into it changes the IOR.
   */
  public static byte[] get_profile_data(IOR ior, int tag) {
    TaggedProfile profile;
    profile = get_profile(ior, tag);
    if (profile == null) {
      return null;
    } else {
      return profile.profile_data;
    }
  }

  //
  // IIOP Profile Support
  //

  public static TaggedProfile get_iiop_profile(IOR ior) {
    // IIOP profiles are looked up under the fixed tag 0, the same tag create_iiop_profile writes.
    return get_profile(ior, 0);
  }

  /**
   * Creates a bare 1.1 profile from host, port and key only when the IOR has no IIOP profile, then
   * appends the components. When a profile already exists, host, port and key are ignored, and
   * calling this twice with the same list stores the components twice.
   */
  public static void add_to_create_iiop_profile(String host, int port, byte[] object_key, TaggedComponent[] tc_list, IOR ior) {
    if (get_iiop_profile(ior) == null) {
      TaggedProfile profile = create_iiop_profile(host, port, object_key);
      add_profile(profile, ior);
    }
    add_to_iiop_profile_body(tc_list, ior);
  }

  public static ProfileBody get_iiop_body_1_0(IOR ior) {
    byte[] profile_data = get_profile_data(ior, 0);
    if (profile_data == null) {
      return null;
    } else {
      return get_iiop_body_1_0(profile_data);
    }
  }

  /**
   * Reads only the 1.0 fields (version, host, port, key) and ignores any component list that
   * follows, so it works on 1.0 and 1.1 encodings alike; dump_profile uses it to print the header
   * before deciding whether components exist.
   */
  public static ProfileBody get_iiop_body_1_0(byte[] profile_data) {
    CDRBuffer buf = new CDRBuffer(profile_data, 0, profile_data.length);
    buf.readEndian();
    CDRDecoder decoder = new CDRDecoder(buf);
    return ProfileBodyHelper.read(decoder);
  }

  public static ProfileBody_1_1 get_iiop_body(IOR ior) {
    byte[] profile_data = get_profile_data(ior, 0);
    if (profile_data == null) {
      return null;
    } else {
      return get_iiop_body(profile_data);
    }
  }

  /**
   * True only when an IIOP profile exists and its raw short port is non-zero; the port is not
   * passed through adjust_port, so only zero is rejected.
   */
  public static boolean supports_iiop(IOR ior) {
    ProfileBody_1_1 b11 = get_iiop_body(ior);

    if ((b11 != null) &&
        (b11.port != 0)) {
      return true;
    }

    return false;
  }

  /**
   * Reads the common 1.0 header, then chooses by version. For 1.0 there is no component list on
   * the wire, so the decoded minor number is raised to 1 and an empty array is used; any other
   * version reads a component list after the key. Because of that rewrite, a 1.0 profile edited
   * through add_to_iiop_profile_body is re-encoded as 1.1.
   */
  public static ProfileBody_1_1 get_iiop_body(byte[] profile_data) {
    CDRBuffer buf = new CDRBuffer(profile_data, 0, profile_data.length);
    // The byte-order step comes before the decoder reads anything, pairing with the writeEndian
    // done by every encoder in this class.
    buf.readEndian();
    CDRDecoder decoder = new CDRDecoder(buf);
    ProfileBody body = ProfileBodyHelper.read(decoder);
    if (body != null) {
      if (body.iiop_version.major == 1 && body.iiop_version.minor == 0) {
        body.iiop_version.minor = 1;
        return new ProfileBody_1_1(body.iiop_version, body.host, body.port,
            body.object_key, new TaggedComponent[0]);
      } else {
        return new ProfileBody_1_1(body.iiop_version, body.host, body.port,
            body.object_key,
            MultipleComponentProfileHelper.read(decoder));
      }
    } else {
      return null;
    }
  }

  public static byte[] get_iiop_object_key(IOR ior) {
    ProfileBody_1_1 b11 = get_iiop_body(ior);
    if (b11 != null) {
      return b11.object_key;
    } else {
      return null;
    }
  }

  public static String get_iiop_host(IOR ior) {
    ProfileBody_1_1 b11 = get_iiop_body(ior);
    if (b11 != null) {
      return b11.host;
    } else {
      return null;
    }
  }

  /**
   * Returns -1 when there is no IIOP profile, otherwise the port widened by adjust_port; for
   * example, a stored short of -25536 comes back as 40000.
   */
  public static int get_iiop_port(IOR ior) {
    ProfileBody_1_1 b11 = get_iiop_body(ior);
    if (b11 != null) {
      return adjust_port(b11.port);
    } else {
      return -1;
    }
  }

  /**
   * Returns the array of a freshly decoded body, so changing it does not change the IOR; null when
   * there is no IIOP profile.
   */
  public static TaggedComponent[] get_iiop_profile_components(IOR ior) {
    ProfileBody_1_1 b11 = get_iiop_body(ior);
    if (b11 != null) {
      return b11.components;
    } else {
      return null;
    }
  }

  /**
   * The IOR must carry an IIOP profile, because a missing profile gives a null list and
   * get_tagged_component needs a non-null one; null means the tag is absent.
   */
  public static TaggedComponent get_iiop_tagged_component(IOR ior, int tag) {
    return get_tagged_component(get_iiop_profile_components(ior), tag);
  }

  /**
   * Encodes the body as a new encapsulation under tag 0; this is the write-back half of
   * get_iiop_body used after an edit.
   */
  public static TaggedProfile create_iiop_profile(ProfileBody_1_1 body) {
    CDRBuffer buf = new CDRBuffer();
    CDREncoder encoder = new CDREncoder(buf);

    buf.writeEndian();
    ProfileBody_1_1Helper.write(encoder, body);

    return new TaggedProfile(0, buf.toByteArray());
  }

  /**
   * Builds a version 1.1 body with no components. The port is narrowed to a short, so ports above
   * 32767 are stored negative (40000 becomes -25536), and adjust_port turns them back when read.
   */
  public static TaggedProfile create_iiop_profile(String host, int port, byte[] objkey) {
    TaggedProfile profile = new TaggedProfile();
    Version version = new Version((byte) 1, (byte) 1);
    ProfileBody_1_1 body = new ProfileBody_1_1();
    body.iiop_version = version;
    body.host = host;
    body.port = (short) port;
    body.object_key = objkey;
    body.components = new TaggedComponent[0];
    CDRBuffer buf = new CDRBuffer();
    buf.writeEndian();
    CDREncoder encoder = new CDREncoder(buf);
    ProfileBody_1_1Helper.write(encoder, body);
    profile.tag = 0;
    profile.profile_data = buf.toByteArray();
    return profile;
  }

  /**
   * Concatenates the existing components and tc_list into a new array on the body, treating a null
   * component array as empty. The result reports only whether tc_list was non-empty, and a null
   * tc_list throws. Nothing is encoded, so the caller must re-encode the body for an IOR to
   * change.
   */
  public static boolean add_to_iiop_profile_body(TaggedComponent[] tc_list, ProfileBody_1_1 body) {
    TaggedComponent[] current;
    TaggedComponent[] newtc_list;

    if (body.components == null) {
      current = new TaggedComponent[0];
    } else {
      current = body.components;
    }

    newtc_list = new TaggedComponent[current.length + tc_list.length];
    System.arraycopy(current, 0, newtc_list, 0, current.length);
    System.arraycopy(tc_list, 0, newtc_list, current.length, tc_list.length);
    body.components = newtc_list;

    if (tc_list.length > 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Decode, append, re-encode and replace: the IOR's tag-0 profile is swapped for a newly encoded
   * one. Returns false when there is no IIOP profile, leaving the IOR untouched.
   */
  public static boolean add_to_iiop_profile_body(TaggedComponent[] tc_list, IOR ior) {
    ProfileBody_1_1 b11 = get_iiop_body(ior);

    if (b11 != null) {
      add_to_iiop_profile_body(tc_list, b11);
      TaggedProfile profile = create_iiop_profile(b11);
      return replace_profile(profile, ior);
    } else {
      return false;
    }
  }

  /**
   * Equal when the host strings match exactly and the adjusted ports agree; no name resolution is
   * done, unlike compare_host. host1.equals is called on the first IOR's host, so that IOR must
   * carry an IIOP profile, while a missing profile in the second simply yields false.
   */
  public static boolean compare_iiop_profile(IOR ior, IOR ior2) {
    String host1 = get_iiop_host(ior);
    int port1 = get_iiop_port(ior);

    String host2 = get_iiop_host(ior2);
    int port2 = get_iiop_port(ior2);

    if ((host1.equals(host2)) &&
        (port1 == port2)) {
      return true;
    } else {
      return false;
    }
  }

  //
  // SECIOP Profile Support
  //

  public static TaggedProfile get_seciop_profile(IOR ior) {
    // Looks up by the configurable SECIOP_PROFILE_TAG, so the result depends on what other code
    // has stored in that field.
    return get_profile(ior, SECIOP_PROFILE_TAG);
  }

  /**
   * With no SECIOP profile and no components, nothing changes. With no profile but some
   * components, a new profile is made whose only starting component is a SECIOP_INET_SEC_TRANS for
   * the port, and tc_list is appended after it. An existing profile lacking that port component
   * gets one placed in front of tc_list, which also makes the list non-empty. Host and object key
   * are used only when creating.
   */
  public static void add_to_seciop_profile(String host, int port, byte[] objkey, TaggedComponent[] tc_list, IOR ior) {
    TaggedProfile profile = get_seciop_profile(ior);
    if (profile == null) {
      if (tc_list.length > 0) {
        profile = create_seciop_profile(host, port, objkey);
        add_profile(profile, ior);
      }
    } else {
      // Decoded only to check for the port component; this body is not written back, and the
      // append below decodes the profile again.
      ProfileBody_1_1 b11 = get_seciop_body(profile.profile_data);
      if (get_tagged_component(b11.components, TAG_SECIOP_INET_SEC_TRANS) == null) {
        TaggedComponent tc = create_SECIOP_INET_SEC_TRANS((short) port);
        TaggedComponent[] new_tc_list = new TaggedComponent[tc_list.length + 1];
        new_tc_list[0] = tc;
        System.arraycopy(tc_list, 0, new_tc_list, 1, tc_list.length);
        tc_list = new_tc_list;
      }
    }
    if (tc_list.length > 0) {
      add_to_seciop_profile_body(tc_list, ior);
    }
  }

  public static ProfileBody_1_1 get_seciop_body(IOR ior) {
    byte[] profile_data = get_profile_data(ior, SECIOP_PROFILE_TAG);
    if (profile_data == null) {
      return null;
    } else {
      return get_seciop_body(profile_data);
    }
  }

  /**
   * SECIOP bodies share the IIOP 1.1 layout, so decoding is delegated to get_iiop_body, including
   * its 1.0-to-1.1 rewrite.
   */
  public static ProfileBody_1_1 get_seciop_body(byte[] profile_data) {
    return get_iiop_body(profile_data);
  }

  /**
   * Needs a SECIOP profile, a non-zero port from get_seciop_port and a KerberosV5 mechanism
   * component; other mechanism tags alone are not enough. The body is decoded twice, once here and
   * once inside get_seciop_port.
   */
  public static boolean supports_seciop(IOR ior) {
    ProfileBody_1_1 b11 = get_seciop_body(ior);

    if ((b11 != null) &&
        (get_seciop_port(ior) != 0) &&
        (get_tagged_component(b11.components, IOPUtil.TAG_KerberosV5_SEC_MECH) != null)) {
      return true;
    }

    return false;
  }

  public static byte[] get_seciop_object_key(IOR ior) {
    ProfileBody_1_1 b11 = get_seciop_body(ior);
    if (b11 != null) {
      return b11.object_key;
    } else {
      return null;
    }
  }

  public static String get_seciop_host(IOR ior) {
    ProfileBody_1_1 b11 = get_seciop_body(ior);
    if (b11 == null) {
      return null;
    } else {
      return b11.host;
    }
  }

  /**
   * Prefers the port in the SECIOP_INET_SEC_TRANS component and falls back to the body port, both
   * widened by adjust_port. Profiles made by create_seciop_profile hold 0 in the body, so for them
   * the component is the only real source. With no profile this returns 0, whereas get_iiop_port
   * returns -1.
   */
  public static int get_seciop_port(IOR ior) {
    ProfileBody_1_1 b11 = get_seciop_body(ior);
    if (b11 == null) {
      return 0;
    } else {
      TaggedComponent tc = get_tagged_component(b11.components, TAG_SECIOP_INET_SEC_TRANS);
      if (tc != null) {
        return adjust_port(unmarshal_SECIOP_INET_SEC_TRANS(tc).port);
      } else {
        return adjust_port(b11.port);
      }
    }
  }

  public static TaggedComponent[] get_seciop_profile_components(IOR ior) {
    ProfileBody_1_1 b11 = get_seciop_body(ior);
    if (b11 != null) {
      return b11.components;
    } else {
      return null;
    }
  }

  public static TaggedComponent get_seciop_tagged_component(IOR ior, int tag) {
    return get_tagged_component(get_seciop_profile_components(ior), tag);
  }

  /**
   * Re-encodes an edited body under SECIOP_PROFILE_TAG as it stands at call time.
   */
  public static TaggedProfile create_seciop_profile(ProfileBody_1_1 body) {
    CDRBuffer buf = new CDRBuffer();
    CDREncoder encoder = new CDREncoder(buf);

    buf.writeEndian();
    ProfileBody_1_1Helper.write(encoder, body);

    return new TaggedProfile(SECIOP_PROFILE_TAG, buf.toByteArray());
  }

  /**
   * Sets the body port to 0 and puts the real port in a SECIOP_INET_SEC_TRANS component, which
   * get_seciop_port reads first. The int port is narrowed to a short, so 40000 is stored as
   * -25536.
   */
  public static TaggedProfile create_seciop_profile(String host, int port, byte[] objkey) {
    TaggedProfile profile = new TaggedProfile();
    Version version = new Version((byte) 1, (byte) 1);
    ProfileBody_1_1 body = new ProfileBody_1_1();
    body.iiop_version = version;
    body.host = host;
    body.port = 0;
    body.object_key = objkey;
    body.components = new TaggedComponent[1];
    body.components[0] = create_SECIOP_INET_SEC_TRANS((short) port);
    CDRBuffer buf = new CDRBuffer();
    buf.writeEndian();
    CDREncoder encoder = new CDREncoder(buf);
    ProfileBody_1_1Helper.write(encoder, body);
    profile.tag = SECIOP_PROFILE_TAG;
    profile.profile_data = buf.toByteArray();
    return profile;
  }

  /**
   * Same concatenation as the IIOP variant: a null component array counts as empty, the result
   * only says whether tc_list was non-empty, and nothing is encoded.
   */
  public static boolean add_to_seciop_profile_body(TaggedComponent[] tc_list, ProfileBody_1_1 body) {
    TaggedComponent[] current;
    TaggedComponent[] newtc_list;

    if (body.components == null) {
      current = new TaggedComponent[0];
    } else {
      current = body.components;
    }

    newtc_list = new TaggedComponent[current.length + tc_list.length];
    System.arraycopy(current, 0, newtc_list, 0, current.length);
    System.arraycopy(tc_list, 0, newtc_list, current.length, tc_list.length);
    body.components = newtc_list;

    if (tc_list.length > 0) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean add_to_seciop_profile_body(TaggedComponent tc, IOR ior) {
    TaggedComponent[] tcs = new TaggedComponent[1];
    tcs[0] = tc;
    return add_to_seciop_profile_body(tcs, ior);
  }

  /**
   * Decode, append, re-encode under the SECIOP tag and replace; false when there is no SECIOP
   * profile. Component tags already present are not checked, so duplicates can be added.
   */
  public static boolean add_to_seciop_profile_body(TaggedComponent[] tc_list, IOR ior) {
    ProfileBody_1_1 b11 = get_seciop_body(ior);

    if (b11 != null) {
      add_to_seciop_profile_body(tc_list, b11);
      TaggedProfile profile = create_seciop_profile(b11);
      return replace_profile(profile, ior);
    } else {
      return false;
    }
  }

  /**
   * Compares hosts exactly and ports through get_seciop_port, so a component port of 4000 in one
   * IOR matches a body port of 4000 in the other. The first IOR must have a SECIOP profile, since
   * its host is dereferenced.
   */
  public static boolean compare_seciop_profile(IOR ior, IOR ior2) {
    String host1 = get_seciop_host(ior);
    int port1 = get_seciop_port(ior);

    String host2 = get_seciop_host(ior2);
    int port2 = get_seciop_port(ior2);

    if ((host1.equals(host2)) &&
        (port1 == port2)) {
      return true;
    } else {
      return false;
    }
  }

  //
  // SECIOP Components
  //

  public static SECIOP_INET_SEC_TRANS unmarshal_SECIOP_INET_SEC_TRANS(TaggedComponent tc) {
    // Each unmarshal method decodes the component data as its own encapsulation with one helper.
    // None of them checks tc.tag, so the caller must pick the helper that fits the tag.
    CDRBuffer buf = new CDRBuffer(tc.component_data, 0, tc.component_data.length);
    buf.readEndian();
    CDRDecoder decoder = new CDRDecoder(buf);
    return SECIOP_INET_SEC_TRANSHelper.read(decoder);
  }

  public static org.omg.SECIOP.GenericMechanismInfo unmarshal_GENERIC_SEC_MECH(TaggedComponent tc) {
    CDRBuffer buf = new CDRBuffer(tc.component_data, 0, tc.component_data.length);
    buf.readEndian();
    CDRDecoder decoder = new CDRDecoder(buf);
    return GenericMechanismInfoHelper.read(decoder);
  }

  public static SPKM_1 unmarshal_SPKM_1_SEC_MECH(TaggedComponent tc) {
    CDRBuffer buf = new CDRBuffer(tc.component_data, 0, tc.component_data.length);
    buf.readEndian();
    CDRDecoder decoder = new CDRDecoder(buf);
    return SPKM_1Helper.read(decoder);
  }

  public static SPKM_2 unmarshal_SPKM_2_SEC_MECH(TaggedComponent tc) {
    CDRBuffer buf = new CDRBuffer(tc.component_data, 0, tc.component_data.length);
    buf.readEndian();
    CDRDecoder decoder = new CDRDecoder(buf);
    return SPKM_2Helper.read(decoder);
  }

  public static KerberosV5 unmarshal_KerberosV5_SEC_MECH(TaggedComponent tc) {
    CDRBuffer buf = new CDRBuffer(tc.component_data, 0, tc.component_data.length);
    buf.readEndian();
    CDRDecoder decoder = new CDRDecoder(buf);
    return KerberosV5Helper.read(decoder);
  }

  public static CSI_ECMA_Secret unmarshal_CSI_ECMA_Secret_SEC_MECH(TaggedComponent tc) {
    CDRBuffer buf = new CDRBuffer(tc.component_data, 0, tc.component_data.length);
    buf.readEndian();
    CDRDecoder decoder = new CDRDecoder(buf);
    return CSI_ECMA_SecretHelper.read(decoder);
  }

  public static CSI_ECMA_Hybrid unmarshal_CSI_ECMA_Hybrid_SEC_MECH(TaggedComponent tc) {
    CDRBuffer buf = new CDRBuffer(tc.component_data, 0, tc.component_data.length);
    buf.readEndian();
    CDRDecoder decoder = new CDRDecoder(buf);
    return CSI_ECMA_HybridHelper.read(decoder);
  }

  public static CSI_ECMA_Public unmarshal_CSI_ECMA_Public_SEC_MECH(TaggedComponent tc) {
    CDRBuffer buf = new CDRBuffer(tc.component_data, 0, tc.component_data.length);
    buf.readEndian();
    CDRDecoder decoder = new CDRDecoder(buf);
    return CSI_ECMA_PublicHelper.read(decoder);
  }

  /**
   * Joins the shorts with commas and no spaces, so {1, 2, 3} gives "1,2,3" and an empty array
   * gives an empty string; get_crypto_profilelist parses this form back.
   */
  public static String create_crypto_profile_string(short[] crypto_profile) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < crypto_profile.length; i++) {
      buf.append(crypto_profile[i]);
      if (i < (crypto_profile.length - 1)) {
        buf.append(",");
      }
    }
    return buf.toString();
  }

  /**
   * Returns null when the list has no port component; the list itself must not be null.
   */
  public static SECIOP_INET_SEC_TRANS get_SECIOP_protocol_component(TaggedComponent[] tc_list) {
    TaggedComponent tc;
    tc = get_tagged_component(tc_list, TAG_SECIOP_INET_SEC_TRANS);
    if (tc == null) {
      return null;
    }
    return unmarshal_SECIOP_INET_SEC_TRANS(tc);
  }

  /**
   * Builds the mechanism string from the decimal tag, a comma and the crypto profile; a KerberosV5
   * component (tag 17) with crypto profile {1, 2} gives "17,1,2". Generic components are decoded
   * but yield null, as do components with any unlisted tag, so callers can skip them.
   */
  public static org.omg.Security.SecurityMechanismData get_seciop_security_mechanism_data(TaggedComponent tc) {
    if (tc.tag == TAG_GENERIC_SEC_MECH) {
      unmarshal_GENERIC_SEC_MECH(tc);
      return null;
    } else if (tc.tag == TAG_SPKM_1_SEC_MECH) {
      SPKM_1 sec_mech = unmarshal_SPKM_1_SEC_MECH(tc);
      org.omg.Security.SecurityMechanismData smd = new org.omg.Security.SecurityMechanismData();
      smd.mechanism = (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
      smd.security_name = sec_mech.security_name;
      smd.options_supported = sec_mech.target_supports;
      smd.options_required = sec_mech.target_requires;
      return smd;
    } else if (tc.tag == TAG_SPKM_2_SEC_MECH) {
      SPKM_2 sec_mech = unmarshal_SPKM_2_SEC_MECH(tc);
      org.omg.Security.SecurityMechanismData smd = new org.omg.Security.SecurityMechanismData();
      smd.mechanism = (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
      smd.security_name = sec_mech.security_name;
      smd.options_supported = sec_mech.target_supports;
      smd.options_required = sec_mech.target_requires;
      return smd;
    } else if (tc.tag == TAG_KerberosV5_SEC_MECH) {
      KerberosV5 sec_mech = unmarshal_KerberosV5_SEC_MECH(tc);
      org.omg.Security.SecurityMechanismData smd = new org.omg.Security.SecurityMechanismData();
      smd.mechanism = (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
      smd.security_name = sec_mech.security_name;
      smd.options_supported = sec_mech.target_supports;
      smd.options_required = sec_mech.target_requires;
      return smd;
    } else if (tc.tag == TAG_CSI_ECMA_Secret_SEC_MECH) {
      CSI_ECMA_Secret sec_mech = unmarshal_CSI_ECMA_Secret_SEC_MECH(tc);
      org.omg.Security.SecurityMechanismData smd = new org.omg.Security.SecurityMechanismData();
      smd.mechanism = (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
      smd.security_name = sec_mech.security_name;
      smd.options_supported = sec_mech.target_supports;
      smd.options_required = sec_mech.target_requires;
      return smd;
    } else if (tc.tag == TAG_CSI_ECMA_Hybrid_SEC_MECH) {
      CSI_ECMA_Hybrid sec_mech = unmarshal_CSI_ECMA_Hybrid_SEC_MECH(tc);
      org.omg.Security.SecurityMechanismData smd = new org.omg.Security.SecurityMechanismData();
      smd.mechanism = (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
      smd.security_name = sec_mech.security_name;
      smd.options_supported = sec_mech.target_supports;
      smd.options_required = sec_mech.target_requires;
      return smd;
    } else if (tc.tag == TAG_CSI_ECMA_Public_SEC_MECH) {
      CSI_ECMA_Public sec_mech = unmarshal_CSI_ECMA_Public_SEC_MECH(tc);
      org.omg.Security.SecurityMechanismData smd = new org.omg.Security.SecurityMechanismData();
      smd.mechanism = (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
      smd.security_name = sec_mech.security_name;
      smd.options_supported = sec_mech.target_supports;
      smd.options_required = sec_mech.target_requires;
      return smd;
    }
    return null;
  }

  /**
   * Gathers data for every mechanism component of the SECIOP profile in component order, dropping
   * the nulls returned for port, generic and unknown components; an IOR without the profile gives
   * an empty array.
   */
  public static final org.omg.Security.SecurityMechanismData[] get_seciop_security_mechanisms(IOR ior) {
    TaggedComponent[] tc_list = get_seciop_profile_components(ior);
    if (tc_list == null) {
      return new org.omg.Security.SecurityMechanismData[0];
    }

    Vector v = new Vector();

    org.omg.Security.SecurityMechanismData smd;

    for (int i = 0; i < tc_list.length; i++) {
      smd = get_seciop_security_mechanism_data(tc_list[i]);
      if (smd != null) {
        v.addElement(smd);
      }
    }

    org.omg.Security.SecurityMechanismData[] smda = new org.omg.Security.SecurityMechanismData[v.size()];
    v.copyInto(smda);

    return smda;
  }

  /**
   * Yields only the mechanism string of get_seciop_security_mechanism_data, with the same null
   * cases; the whole struct is still decoded to reach its crypto profile.
   */
  public static String get_seciop_mechanism_string(TaggedComponent tc) {
    if (tc.tag == TAG_GENERIC_SEC_MECH) {
      unmarshal_GENERIC_SEC_MECH(tc);
      return null;
    } else if (tc.tag == TAG_SPKM_1_SEC_MECH) {
      SPKM_1 sec_mech = unmarshal_SPKM_1_SEC_MECH(tc);
      return
        (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
    } else if (tc.tag == TAG_SPKM_2_SEC_MECH) {
      SPKM_2 sec_mech = unmarshal_SPKM_2_SEC_MECH(tc);
      return
        (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
    } else if (tc.tag == TAG_KerberosV5_SEC_MECH) {
      KerberosV5 sec_mech = unmarshal_KerberosV5_SEC_MECH(tc);
      return
        (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
    } else if (tc.tag == TAG_CSI_ECMA_Secret_SEC_MECH) {
      CSI_ECMA_Secret sec_mech = unmarshal_CSI_ECMA_Secret_SEC_MECH(tc);
      return
        (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
    } else if (tc.tag == TAG_CSI_ECMA_Hybrid_SEC_MECH) {
      CSI_ECMA_Hybrid sec_mech = unmarshal_CSI_ECMA_Hybrid_SEC_MECH(tc);
      return (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
    } else if (tc.tag == TAG_CSI_ECMA_Public_SEC_MECH) {
      CSI_ECMA_Public sec_mech = unmarshal_CSI_ECMA_Public_SEC_MECH(tc);
      return (new StringBuffer()).append(tc.tag).append(",").append(create_crypto_profile_string(sec_mech.crypto_profile)).toString();
    }
    return null;
  }

  /**
   * Same walk as get_seciop_security_mechanisms, but collecting strings; an IOR without a SECIOP
   * profile gives an empty array rather than null.
   */
  public static String[] get_seciop_mechanism_names(IOR ior) {
    TaggedComponent[] tc_list = get_seciop_profile_components(ior);
    if (tc_list == null) {
      return new String[0];
    }

    Vector v = new Vector();

    String mn;

    for (int i = 0; i < tc_list.length; i++) {
      mn = get_seciop_mechanism_string(tc_list[i]);
      if (mn != null) {
        v.addElement(mn);
      }
    }
    String[] s = new String[v.size()];
    v.copyInto(s);

    return s;
  }

  /**
   * The tag comes from MechUtil for the credential's mechanism, and only the tags 15 to 19 and 21
   * produce a component; any other tag, such as the SSL tag 20, returns null. The security name is
   * the raw bytes of the Opaque decoded from the credential's access id, and a decoding failure
   * becomes DATA_CONVERSION with COMPLETED_NO.
   */
  public static TaggedComponent create_seciop_tagged_component(Credentials creds) {
    int tag = MechUtil.getPreferredComponentTag(creds.mechanism());

    KerberosV5 kerberos_cred;
    Opaque oc;
    CDRBuffer buffer;
    CDREncoder encoder;
    TaggedComponent component;

    // These literals are the values of the SEC_MECH constants above; TAG_GENERIC_SEC_MECH is not
    // among them.
    switch (tag) {
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 21:
        buffer = new CDRBuffer();
        encoder = new CDREncoder(buffer);
        // The byte-order marker must go in before the helper writes the struct, matching the
        // readEndian step in the unmarshal methods.
        buffer.writeEndian();

        byte[] accessId = CredUtil.getAccessId(creds);
        try {
          oc = Opaque.decode(accessId);
        } catch (Exception e) {
          throw new org.omg.CORBA.DATA_CONVERSION("Opaque Decoding Error",
              MinorInternal.OpaqueEncoding.value(), org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }

        // every mechanism tag is written with the KerberosV5 layout
        kerberos_cred = new KerberosV5();
        kerberos_cred.target_supports = creds.accepting_options_supported();
        kerberos_cred.target_requires = creds.accepting_options_required();
        kerberos_cred.crypto_profile = MechUtil.getCryptoProfile(creds.mechanism());
        kerberos_cred.security_name = oc.getRawBytes();
        KerberosV5Helper.write(encoder, kerberos_cred);
        component = new org.omg.IOP.TaggedComponent();
        component.tag = tag;
        component.component_data = buffer.toByteArray();
        return component;
    }
    return null;
  }

  /**
   * The caller narrows the port to a short, so values above 32767 arrive negative and are restored
   * by adjust_port when read.
   */
  public static TaggedComponent create_SECIOP_INET_SEC_TRANS(short port) {
    SECIOP_INET_SEC_TRANS sec_trans = new SECIOP_INET_SEC_TRANS();
    sec_trans.port = port;
    CDRBuffer buffer = new CDRBuffer();
    CDREncoder encoder = new CDREncoder(buffer);
    buffer.writeEndian();
    SECIOP_INET_SEC_TRANSHelper.write(encoder, sec_trans);
    TaggedComponent component = new TaggedComponent();
    component.tag = TAG_SECIOP_INET_SEC_TRANS;
    component.component_data = buffer.toByteArray();
    return component;
  }

  /**
   * Builds one component per credential and drops credentials whose mechanism gives no SECIOP tag,
   * so the result can be shorter than creds, or empty.
   */
  public static TaggedComponent[] create_seciop_tagged_components(Credentials[] creds) {
    Vector v = new Vector();
    TaggedComponent tc;

    for (int i = 0; i < creds.length; i++) {
      tc = create_seciop_tagged_component(creds[i]);
      if (tc != null) {
        v.addElement(tc);
      }
    }
    TaggedComponent[] s = new TaggedComponent[v.size()];
    v.copyInto(s);

    return s;
  }

  //
  // SSLIOP Support
  //

  public static TaggedProfile get_ssliop_profile(IOR ior) {
    return get_profile(ior, SSLIOP_PROFILE_TAG);
  }

  /**
   * Creates a bare SSLIOP profile with port 0 and no components only when there are components to
   * add, then appends them. Unlike the SECIOP variant, no port component is added, and host and
   * key are used only on creation. The port has to come from an SSL component in tc_list, because
   * get_ssliop_port never falls back to the body port.
   */
  public static void add_to_ssliop_profile(String host, byte[] objkey, TaggedComponent[] tc_list, IOR ior) {
    TaggedProfile profile = get_ssliop_profile(ior);

    if (profile == null) {
      if (tc_list.length > 0) {
        profile = create_ssliop_profile(host, objkey);
        add_profile(profile, ior);
      }
    }

    if (tc_list.length > 0) {
      add_to_ssliop_profile_body(tc_list, ior);
    }
  }

  public static ProfileBody_1_1 get_ssliop_body(IOR ior) {
    byte[] profile_data = get_profile_data(ior, SSLIOP_PROFILE_TAG);
    if (profile_data == null) {
      return null;
    } else {
      return get_ssliop_body(profile_data);
    }
  }

  /**
   * SSLIOP bodies are also decoded with the IIOP 1.1 layout through get_iiop_body.
   */
  public static ProfileBody_1_1 get_ssliop_body(byte[] profile_data) {
    return get_iiop_body(profile_data);
  }

  /**
   * Needs an SSLIOP profile and an SSL component whose port is non-zero; the body port is not
   * consulted.
   */
  public static boolean supports_ssliop(IOR ior) {
    ProfileBody_1_1 b11 = get_ssliop_body(ior);

    if ((b11 != null) &&
        (get_ssliop_port(ior) != 0) &&
        (get_tagged_component(b11.components, IOPUtil.TAG_SSL_SEC_TRANS) != null)) {
      return true;
    }

    return false;
  }

  public static byte[] get_ssliop_object_key(IOR ior) {
    ProfileBody_1_1 b11 = get_ssliop_body(ior);
    if (b11 != null) {
      return b11.object_key;
    } else {
      return null;
    }
  }

  public static String get_ssliop_host(IOR ior) {
    ProfileBody_1_1 b11 = get_ssliop_body(ior);
    if (b11 != null) {
      return b11.host;
    } else {
      return null;
    }
  }

  /**
   * Only the SSL component's port counts: a missing profile or a missing component gives 0, and
   * the body port, which create_ssliop_profile sets to 0, is never used.
   */
  public static int get_ssliop_port(IOR ior) {
    ProfileBody_1_1 b11 = get_ssliop_body(ior);
    if (b11 == null) {
      return 0;
    }

    TaggedComponent tc = get_tagged_component(b11.components, TAG_SSL_SEC_TRANS);
    if (tc != null) {
      return adjust_port(unmarshal_SSL_SEC_TRANS(tc).port);
    } else {
      return 0;
    }
  }

  public static TaggedComponent[] get_ssliop_profile_components(IOR ior) {
    ProfileBody_1_1 b11 = get_ssliop_body(ior);
    if (b11 != null) {
      return b11.components;
    } else {
      return null;
    }
  }

  public static TaggedComponent get_ssliop_tagged_component(IOR ior, int tag) {
    return get_tagged_component(get_ssliop_profile_components(ior), tag);
  }

  /**
   * Re-encodes an edited body under SSLIOP_PROFILE_TAG as it stands at call time.
   */
  public static TaggedProfile create_ssliop_profile(ProfileBody_1_1 body) {
    CDRBuffer buf = new CDRBuffer();
    CDREncoder encoder = new CDREncoder(buf);

    buf.writeEndian();
    ProfileBody_1_1Helper.write(encoder, body);

    return new TaggedProfile(SSLIOP_PROFILE_TAG, buf.toByteArray());
  }

  /**
   * Fixes the body port at 0 and starts with no components, so the listening port can only be read
   * from an SSL component added afterwards.
   */
  public static TaggedProfile create_ssliop_profile(String host, byte[] objkey) {
    TaggedProfile profile = new TaggedProfile();
    Version version = new Version((byte) 1, (byte) 1);
    ProfileBody_1_1 body = new ProfileBody_1_1();
    body.iiop_version = version;
    body.host = host;
    body.port = 0;
    body.object_key = objkey;
    body.components = new TaggedComponent[0];
    CDRBuffer buf = new CDRBuffer();
    buf.writeEndian();
    CDREncoder encoder = new CDREncoder(buf);
    ProfileBody_1_1Helper.write(encoder, body);
    profile.tag = SSLIOP_PROFILE_TAG;
    profile.profile_data = buf.toByteArray();
    return profile;
  }

  /**
   * Same concatenation rules as the IIOP and SECIOP variants; only the body object changes.
   */
  public static boolean add_to_ssliop_profile_body(TaggedComponent[] tc_list, ProfileBody_1_1 body) {
    TaggedComponent[] current;
    TaggedComponent[] newtc_list;

    if (body.components == null) {
      current = new TaggedComponent[0];
    } else {
      current = body.components;
    }

    newtc_list = new TaggedComponent[current.length + tc_list.length];
    System.arraycopy(current, 0, newtc_list, 0, current.length);
    System.arraycopy(tc_list, 0, newtc_list, current.length, tc_list.length);
    body.components = newtc_list;

    if (tc_list.length > 0) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean add_to_ssliop_profile_body(TaggedComponent tc, IOR ior) {
    TaggedComponent[] tcs = new TaggedComponent[1];
    tcs[0] = tc;
    return add_to_ssliop_profile_body(tcs, ior);
  }

  /**
   * Decode, append, re-encode and replace for the SSLIOP profile; false when the IOR has none.
   */
  public static boolean add_to_ssliop_profile_body(TaggedComponent[] tc_list, IOR ior) {
    ProfileBody_1_1 b11 = get_ssliop_body(ior);

    if (b11 != null) {
      add_to_ssliop_profile_body(tc_list, b11);
      TaggedProfile profile = create_ssliop_profile(b11);
      return replace_profile(profile, ior);
    } else {
      return false;
    }
  }

  /**
   * Compares hosts exactly and ports through get_ssliop_port, so two profiles without SSL
   * components are equal on port 0. The first IOR must have an SSLIOP profile, since its host is
   * dereferenced.
   */
  public static boolean compare_ssliop_profile(IOR ior, IOR ior2) {
    String host1 = get_ssliop_host(ior);
    int port1 = get_ssliop_port(ior);

    String host2 = get_ssliop_host(ior2);
    int port2 = get_ssliop_port(ior2);

    if ((host1.equals(host2)) &&
        (port1 == port2)) {
      return true;
    } else {
      return false;
    }
  }

  //
  // SSLIOP Components
  //

  public static org.omg.SSLIOP.SSL unmarshal_SSL_SEC_TRANS(TaggedComponent tc) {
    // Decodes an SSL component; like the SECIOP unmarshal methods, it does not check tc.tag.
    CDRBuffer buf = new CDRBuffer(tc.component_data, 0, tc.component_data.length);
    buf.readEndian();
    CDRDecoder decoder = new CDRDecoder(buf);
    return SSLHelper.read(decoder);
  }

  public static org.omg.SSLIOP.SSL get_SSLIOP_protocol_component(TaggedComponent[] tc_list) {
    TaggedComponent tc;
    tc = get_tagged_component(tc_list, TAG_SSL_SEC_TRANS);
    if (tc == null) {
      return null;
    }
    return unmarshal_SSL_SEC_TRANS(tc);
  }

  /**
   * The SSL mechanism string is just the decimal tag, "20", with no crypto profile; the component
   * is still decoded, and a null result gives null.
   */
  public static String get_ssliop_mechanism_string(TaggedComponent tc) {
    if (tc.tag == TAG_SSL_SEC_TRANS) {
      org.omg.SSLIOP.SSL ssl = unmarshal_SSL_SEC_TRANS(tc);
      if (ssl == null) {
        return null;
      }
      return String.valueOf(tc.tag);
    } else {
      return null;
    }
  }

  /**
   * The security name is an empty array because the SSL component carries none, and the options
   * come from the component. Any other tag gives null.
   */
  public static org.omg.Security.SecurityMechanismData get_ssliop_security_mechanism_data(TaggedComponent tc) {
    if (tc.tag == TAG_SSL_SEC_TRANS) {
      org.omg.SSLIOP.SSL sec_mech = unmarshal_SSL_SEC_TRANS(tc);
      org.omg.Security.SecurityMechanismData smd = new org.omg.Security.SecurityMechanismData();
      smd.mechanism = String.valueOf(tc.tag);
      smd.security_name = new byte[0];
      smd.options_supported = sec_mech.target_supports;
      smd.options_required = sec_mech.target_requires;
      return smd;
    } else {
      return null;
    }
  }

  /**
   * SSL counterpart of get_seciop_security_mechanisms: it walks the components in order, and an
   * IOR without an SSLIOP profile gives an empty array.
   */
  public static final org.omg.Security.SecurityMechanismData[] get_ssliop_security_mechanisms(IOR ior) {
    TaggedComponent[] tc_list = get_ssliop_profile_components(ior);

    if (tc_list == null) {
      return new org.omg.Security.SecurityMechanismData[0];
    }

    Vector v = new Vector();

    org.omg.Security.SecurityMechanismData smd;

    for (int i = 0; i < tc_list.length; i++) {
      smd = get_ssliop_security_mechanism_data(tc_list[i]);
      if (smd != null) {
        v.addElement(smd);
      }
    }

    org.omg.Security.SecurityMechanismData[] smda = new org.omg.Security.SecurityMechanismData[v.size()];
    v.copyInto(smda);

    return smda;
  }

  /**
   * Collects "20" once per SSL component; an IOR without an SSLIOP profile gives an empty array.
   */
  public static String[] get_ssliop_mechanism_names(IOR ior) {
    TaggedComponent[] tc_list = get_ssliop_profile_components(ior);
    if (tc_list == null) {
      return new String[0];
    }

    Vector v = new Vector();

    String mn;

    for (int i = 0; i < tc_list.length; i++) {
      mn = get_ssliop_mechanism_string(tc_list[i]);
      if (mn != null) {
        v.addElement(mn);
      }
    }
    String[] s = new String[v.size()];
    v.copyInto(s);

    return s;
  }

  /**
   * Produces a component only for credentials whose preferred tag is 20; other mechanisms give
   * null. The access id must decode as Opaque, and a failure becomes DATA_CONVERSION with
   * COMPLETED_NO. portToUse is narrowed to a short, so 40000 is stored as -25536.
   */
  public static TaggedComponent create_ssliop_tagged_component(Credentials creds, int portToUse) {
    int tag = MechUtil.getPreferredComponentTag(creds.mechanism());

    CDRBuffer buffer;
    CDREncoder encoder;
    TaggedComponent component;

    switch (tag) {
      case 20:
        // SSL
        buffer = new CDRBuffer();
        encoder = new CDREncoder(buffer);
        buffer.writeEndian();

        byte[] accessId = CredUtil.getAccessId(creds);
        try {
          Opaque.decode(accessId);
        } catch (Exception e) {
          throw new org.omg.CORBA.DATA_CONVERSION("Opaque Decoding Error",
              MinorInternal.OpaqueEncoding.value(), org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }

        org.omg.SSLIOP.SSL ssl_cred = new org.omg.SSLIOP.SSL();
        ssl_cred.target_supports = creds.accepting_options_supported();
        ssl_cred.target_requires = creds.accepting_options_required();
        ssl_cred.port = (short) portToUse;
        SSLHelper.write(encoder, ssl_cred);
        component = new org.omg.IOP.TaggedComponent();
        component.tag = tag;
        component.component_data = buffer.toByteArray();
        return component;
    }
    return null;
  }

  /**
   * Parses with string_to_ior, which throws INV_OBJREF instead of returning null for text lacking
   * the "IOR:" prefix or holding bad hex; the IOR is then printed with its type id to standard
   * output.
   */
  public static void dump(String ref) {
    IOR ior = string_to_ior(ref);
    if (ior != null) {
      dump(ior);
    }
  }

  /**
   * Writes to the given writer, and unlike the no-stream overload omits the type id line.
   */
  public static void dump(PrintWriter out, String ref) {
    IOR ior = string_to_ior(ref);
    if (ior != null) {
      dump(out, ior);
    }
  }

  /**
   * Wraps the stream in a PrintWriter and, like the writer overload, omits the type id line.
   */
  public static void dump(PrintStream out, String ref) {
    IOR ior = string_to_ior(ref);
    if (ior != null) {
      dump(out, ior);
    }
  }

  /**
   * Prints each entry to standard output, prefixed by its index starting at 0.
   */
  public static void dumpSecurityMechanismData(org.omg.Security.SecurityMechanismData[] smda) {
    for (int i = 0; i < smda.length; i++) {
      System.out.print((new StringBuffer()).append(i).append(". ").toString());
      dumpSecurityMechanismData(smda[i]);
    }
  }

  /**
   * Security names of mechanism strings starting with GSSKRB5 are printed as text built with the
   * platform default charset. All others, including the empty SSL name, are printed as hex via
   * Util.toHexString, and the option masks are printed in decimal.
   */
  public static void dumpSecurityMechanismData(org.omg.Security.SecurityMechanismData smd) {
    System.out.println("Mechanism Data:");
    System.out.println((new StringBuffer()).append("\tmechanism:         ").append(smd.mechanism).toString());
    if (smd.mechanism.startsWith(GSSKRB5)) {
      System.out.println("\tsecurity_name:     " + new String(smd.security_name));
    } else {
      System.out.println("\tsecurity_name:     " + Util.toHexString(smd.security_name));
    }
    System.out.println((new StringBuffer()).append("\toptions_supported: ").append(smd.options_supported).toString());
    System.out.println((new StringBuffer()).append("\toptions_required:  ").append(smd.options_required).toString());
    System.out.flush();
  }

  /**
   * Inverse of the mechanism strings built above: the first token is the tag, parsed only to check
   * that it is a number and then dropped, so "17,1,2" gives {1, 2} and "20" gives an empty array.
   * Non-numeric tokens become DATA_CONVERSION. An empty string throws NoSuchElementException from
   * nextToken, which is not caught. Values outside the short range wrap, so 70000 becomes 4464.
   */
  public static short[] get_crypto_profilelist(String mechName) {
    try {
      Vector v = new Vector();
      StringTokenizer st = new StringTokenizer(mechName, ",");
      Integer.parseInt(st.nextToken());
      while (st.hasMoreElements()) {
        v.addElement(Integer.valueOf(st.nextToken()));
      }

      short[] sa = new short[v.size()];
      for (int i = 0; i < sa.length; i++) {
        sa[i] = ((Integer) v.elementAt(i)).shortValue();
      }

      return sa;
    } catch (NumberFormatException nfe) {
      throw new DATA_CONVERSION(nfe.toString(),
          MinorDataConversion.Number.value(), CompletionStatus.COMPLETED_NO);
    }
  }

  /**
   * SSL mechanisms come first, then SECIOP ones, each in component order; an IOR with neither
   * profile gives an empty array.
   */
  public static org.omg.Security.SecurityMechanismData[] get_security_mechanisms(IOR ior) {
    org.omg.Security.SecurityMechanismData[] a1 = get_ssliop_security_mechanisms(ior);
    org.omg.Security.SecurityMechanismData[] a2 = get_seciop_security_mechanisms(ior);
    org.omg.Security.SecurityMechanismData[] smda = new org.omg.Security.SecurityMechanismData[a1.length + a2.length];
    System.arraycopy(a1, 0, smda, 0, a1.length);
    System.arraycopy(a2, 0, smda, a1.length, a2.length);
    return smda;
  }

  /**
   * Writes through a new PrintWriter over System.out and flushes it, since PrintWriter buffers
   * output.
   */
  public static void dump(TaggedComponent tc) {
    PrintWriter out = new PrintWriter(System.out);
    dump(out, tc);
    out.flush();
  }

  /**
   * Prints the tag, then decodes by tag, showing ports through adjust_port and options in hex. All
   * six mechanism tags are decoded with the SPKM_1 helper, and their name line comes from
   * get_seciop_mechanism_string, which decodes the same bytes again with the tag's own helper.
   * Unknown tags print a fixed line without decoding.
   */
  public static void dump(PrintWriter out, TaggedComponent tc) {
    out.println((new StringBuffer()).append("  Component.tag = ").append(tc.tag).toString());

    switch (tc.tag) {
      case IOPUtil.TAG_SSL_SEC_TRANS:
        org.omg.SSLIOP.SSL ssl = unmarshal_SSL_SEC_TRANS(tc);
        out.println((new StringBuffer()).append("\tport = ").append(adjust_port(ssl.port)).toString());
        out.println((new StringBuffer()).append("\ttarget supports = ").append(Integer.toHexString(ssl.target_supports)).toString());
        out.println((new StringBuffer()).append("\ttarget requires = ").append(Integer.toHexString(ssl.target_requires)).toString());
        break;
      case IOPUtil.TAG_SECIOP_INET_SEC_TRANS:
        SECIOP_INET_SEC_TRANS secioptrans = IOPUtil.unmarshal_SECIOP_INET_SEC_TRANS(tc);
        out.println((new StringBuffer()).append("\tport             = ").append(adjust_port(secioptrans.port)).toString());
        break;
      case IOPUtil.TAG_GENERIC_SEC_MECH:
        out.println("    Generic Component....");
        break;
      case IOPUtil.TAG_SPKM_1_SEC_MECH:
      case IOPUtil.TAG_SPKM_2_SEC_MECH:
      case IOPUtil.TAG_KerberosV5_SEC_MECH:
      case IOPUtil.TAG_CSI_ECMA_Secret_SEC_MECH:
      case IOPUtil.TAG_CSI_ECMA_Hybrid_SEC_MECH:
      case IOPUtil.TAG_CSI_ECMA_Public_SEC_MECH:
        org.omg.SECIOP.SPKM_1 sec_mech = IOPUtil.unmarshal_SPKM_1_SEC_MECH(tc);
        out.println((new StringBuffer()).append("\tname = ").append(IOPUtil.get_seciop_mechanism_string(tc)).toString());
        out.println((new StringBuffer()).append("\ttarget supports = ").append(Integer.toHexString(sec_mech.target_supports)).toString());
        out.println((new StringBuffer()).append("\ttarget requires = ").append(Integer.toHexString(sec_mech.target_requires)).toString());
        out.println((new StringBuffer()).append("\tsecurity name   = ").append(new String(sec_mech.security_name)).toString());
        break;
      default:
        out.println("    Unknown Component");
        break;
    }
    out.flush();
  }

  /**
   * The list must not be null; dump_profile only passes the components of a decoded body.
   */
  public static void dump(PrintWriter out, TaggedComponent[] tc_list) {
    for (int i = 0; i < tc_list.length; i++) {
      dump(out, tc_list[i]);
    }
  }

  public static void dump_profile(TaggedProfile profile) {
    PrintWriter out = new PrintWriter(System.out);
    dump_profile(out, profile);
    out.flush();
  }

  /**
   * The fixed tags 0 and 1 are tested before SECIOP_PROFILE_TAG and SSLIOP_PROFILE_TAG, so a
   * configurable tag equal to 0 or 1 is handled by the earlier branch. Tag 0 is first read with
   * the 1.0 layout for the header. Its components are decoded and printed only when the version is
   * exactly 1.1, so a 1.2 profile shows none.
   */
  public static void dump_profile(PrintWriter out, TaggedProfile profile) {
    ProfileBody body;
    ProfileBody_1_1 body11;
    out.println((new StringBuffer()).append("Profile: Tag = ").append(profile.tag).toString());
    out.println((new StringBuffer()).append("   Profile Data: ").append(Util.toHexString(profile.profile_data)).toString());

    if (profile.tag == 0) {
      body = IOPUtil.get_iiop_body_1_0(profile.profile_data);
      if (body == null) {
        out.println("  null IIOP body");
      } else {
        out.println((new StringBuffer()).append("  Version: ").append(body.iiop_version.major).append(".").append(body.iiop_version.minor).toString());
        out.println((new StringBuffer()).append("  Host:    ").append(body.host).toString());
        out.println((new StringBuffer()).append("  Port:    ").append(adjust_port(body.port)).toString());
        out.println((new StringBuffer()).append("  Key:      0x").append(Util.toHexString(body.object_key)).toString());
        if (body.iiop_version.major == 1 && body.iiop_version.minor == 1) {
          body11 = IOPUtil.get_iiop_body(profile.profile_data);
          if (body11 != null) {
            dump(out, body11.components);
          }
        }
      }
    } else if (profile.tag == 1) {
      // Tag 1 has no IIOP-style body, only an encapsulated component list, which is read here
      // directly.
      CDRBuffer buffer = new CDRBuffer(profile.profile_data, 0, profile.profile_data.length);
      buffer.readEndian();
      TaggedComponent[] tc_list = MultipleComponentProfileHelper.read(new CDRDecoder(buffer));
      out.println((new StringBuffer()).append("  Number of Components = ").append(tc_list.length).toString());
      for (int i = 0; i < tc_list.length; i++) {
        dump(out, tc_list[i]);
      }
    } else if (profile.tag == SECIOP_PROFILE_TAG) {
      // The header shows the body port, which is 0 for profiles made by create_seciop_profile; the
      // port in use appears in the component lines printed after it.
      body11 = IOPUtil.get_iiop_body(profile.profile_data);
      if (body11 == null) {
        out.println("  null SECIOP body");
      } else {
        out.println((new StringBuffer()).append("  Version: ").append(body11.iiop_version.major).append(".").append(body11.iiop_version.minor).toString());
        out.println((new StringBuffer()).append("  Host:    ").append(body11.host).toString());
        out.println((new StringBuffer()).append("  Port:    ").append(adjust_port(body11.port)).toString());
        out.println((new StringBuffer()).append("  Key:      0x").append(Util.toHexString(body11.object_key)).toString());
        dump(out, body11.components);
      }
    } else if (profile.tag == SSLIOP_PROFILE_TAG) {
      body11 = IOPUtil.get_iiop_body(profile.profile_data);
      if (body11 == null) {
        out.println("  null SSL body");
      } else {
        out.println((new StringBuffer()).append("  Version: ").append(body11.iiop_version.major).append(".").append(body11.iiop_version.minor).toString());
        out.println((new StringBuffer()).append("  Host:    ").append(body11.host).toString());
        out.println((new StringBuffer()).append("  Port:    ").append(adjust_port(body11.port)).toString());
        out.println((new StringBuffer()).append("  Key:      0x").append(Util.toHexString(body11.object_key)).toString());
        dump(out, body11.components);
      }
    } else {
      out.println("   Unknown profile type");
    }
    out.flush();
  }

  /**
   * Prints the type id, then every profile, to standard output.
   */
  public static void dump_profiles(IOR ior) {
    PrintWriter out = new PrintWriter(System.out);
    out.println((new StringBuffer()).append("Type: ").append(ior.type_id).toString());
    dump_profiles(out, ior);
    out.flush();
  }

  /**
   * Flushes at the end so that the PrintStream overloads, which wrap a throwaway PrintWriter,
   * still get their output.
   */
  public static void dump_profiles(PrintWriter out, IOR ior) {
    out.println((new StringBuffer()).append("Number of Profiles: ").append(ior.profiles.length).toString());
    for (int i = 0; i < ior.profiles.length; i++) {
      out.println((new StringBuffer()).append("Profile # ").append(i).toString());
      dump_profile(out, ior.profiles[i]);
    }
    out.flush();
  }

  public static void dump_profiles(PrintStream out, IOR ior) {
    dump_profiles(new PrintWriter(out), ior);
  }

  public static void dump(PrintWriter out, IOR ior) {
    dump_profiles(out, ior);
  }

  public static void dump(PrintStream out, IOR ior) {
    dump_profiles(new PrintWriter(out), ior);
  }

  public static void dump(IOR ior) {
    dump_profiles(ior);
  }

  /**
   * Equal when the tags match and the bytes match one by one; two null data arrays count as equal,
   * but a single null throws.
   */
  public static final boolean compare_tagged_component(TaggedComponent tc, TaggedComponent tc2) {
    if (tc.tag == tc2.tag &&
        equals(tc.component_data, tc2.component_data)) {
      return true;
    }
    return false;
  }

  /**
   * Arrays with the same reference, including two nulls, are equal; otherwise the lengths and then
   * the bytes are compared, and a single null throws NullPointerException.
   */
  public static final boolean equals(byte[] b, byte[] b2) {
    if (b == b2) {
      return true;
    } else if (b.length != b2.length) {
      return false;
    } else {
      for (int i = 0; i < b.length; i++) {
        if (b[i] != b2[i]) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Linear search returning the first component with the tag, or null. tc_list must not be null,
   * and duplicates after the first are never reached.
   */
  public static TaggedComponent get_tagged_component(TaggedComponent[] tc_list, int tag) {
    for (int i = 0; i < tc_list.length; i++) {
      if (tc_list[i].tag == tag) {
        return tc_list[i];
      }
    }
    return null;
  }

  /**
   * Returns the component's own byte array, or null when the tag is absent.
   */
  private static byte[] get_component_data(TaggedComponent[] tc_list, int tag) {
    TaggedComponent tc = get_tagged_component(tc_list, tag);
    if (tc != null) {
      return tc.component_data;
    }
    return null;
  }

  /**
   * Widens the stored short the way adjust_port does, so a caller's 40000 matches a stored -25536.
   * It then falls through to compare_host, which may resolve names.
   */
  public static boolean compare_host_and_port(ProfileBody_1_1 body,
      String host, int port) throws UnknownHostException {
    int port2;
    if (body.port < 0) {
      port2 = 65535 + body.port + 1;
    } else {
      port2 = body.port;
    }
    if (port != port2) {
      return false;
    }
    return IOPUtil.compare_host(body, host);
  }

  /**
   * Compares raw shorts, so the caller must pass the port narrowed the same way it was stored.
   */
  public static boolean compare_host_and_port(ProfileBody_1_1 body,
      String host, short port) throws UnknownHostException {
    if (port != body.port) {
      return false;
    }
    return IOPUtil.compare_host(body, host);
  }

  /**
   * Exact string equality short-circuits before any lookup. Otherwise both names are resolved with
   * InetAddress.getByName and the resulting addresses compared, so an IP literal matches a host
   * name that resolves to it. A failed resolution throws UnknownHostException.
   */
  public static boolean compare_host(ProfileBody_1_1 body, String host) throws UnknownHostException {
    if (host.equals(body.host) ||
        InetAddress.getByName(body.host).equals(InetAddress.getByName(host))) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Checks the port as compare_host_and_port does, then compares against the raw address bytes in
   * addr.
   */
  public static boolean compare_addr_and_port(ProfileBody_1_1 body, byte[] addr, int port) throws UnknownHostException {
    int port2;
    if (body.port < 0) {
      port2 = 65535 + body.port + 1;
    } else {
      port2 = body.port;
    }
    if (port != port2) {
      return false;
    } else {
      return IOPUtil.compare_addr(body, addr);
    }
  }

  /**
   * Widens a CDR short port to its unsigned value by adding 65536 to negatives, so -1 becomes
   * 65535 and -32768 becomes 32768, while 0 to 32767 stay unchanged.
   */
  public static int adjust_port(short port) {
    int port2;
    if (port < 0) {
      port2 = 65535 + port + 1;
    } else {
      port2 = port;
    }
    return port2;
  }

  /**
   * Compares raw shorts, then the address bytes.
   */
  public static boolean compare_addr_and_port(ProfileBody_1_1 body, byte[] addr, short port) throws UnknownHostException {
    if (port != body.port) {
      return false;
    } else {
      return IOPUtil.compare_addr(body, addr);
    }
  }

  /**
   * Resolves body.host and compares its raw address bytes with addr. Fewer than 4 bytes or a
   * length mismatch gives false, so a 4-byte IPv4 address never matches a 16-byte IPv6 one.
   */
  public static boolean compare_addr(ProfileBody_1_1 body, byte[] addr) throws UnknownHostException {
    byte[] baddr = InetAddress.getByName(body.host).getAddress();
    if (addr.length < 4 ||
        addr.length != baddr.length) {
      return false;
    }
    for (int i = 0; i < addr.length; i++) {
      if (addr[i] != baddr[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * ORs together the bit for each option name, walking head to tail until isNil; unrecognised
   * names add 0, and an empty list gives 0.
   */
  private static short create_association_options(List options) {
    short assoc_options = 0;
    while (!options.isNil()) {
      assoc_options |= IOPUtil.lookup_association_option((String) options.head());
      options = options.tail();
    }
    return assoc_options;
  }

  /**
   * Matches exactly and case-sensitively against the option names above; anything else returns 0
   * and so adds no bit.
   */
  private static short lookup_association_option(String str) {

    if (str.equals(NOPROTECTION)) {
      return org.omg.Security.NoProtection.value;
    } else if (str.equals(INTEGRITY)) {
      return org.omg.Security.Integrity.value;
    } else if (str.equals(CONFIDENTIALITY)) {
      return org.omg.Security.Confidentiality.value;
    } else if (str.equals(DETECTREPLAY)) {
      return org.omg.Security.DetectReplay.value;
    } else if (str.equals(DETECTMISORDERING)) {
      return org.omg.Security.DetectMisordering.value;
    } else if (str.equals(ESTABLISHTRUSTINTARGET)) {
      return org.omg.Security.EstablishTrustInTarget.value;
    } else if (str.equals(ESTABLISHTRUSTINCLIENT)) {
      return org.omg.Security.EstablishTrustInClient.value;
    } else {
      return 0;
    }
  }

  /**
   * Text starting with "IOR:" in any case and longer than 4 characters is returned unchanged.
   * "file:" followed by a path not starting with '/', with the whole string longer than 6
   * characters, is read as a local file, so "file:obj.ior" reads obj.ior. Everything else,
   * including "file:/tmp/obj.ior", goes through java.net.URL. Only the first line is returned,
   * which is null for an empty source.
   */
  public static String get_ior(String ref) throws IOException {

    if ((ref != null) &&
        (ref.length() > 4) &&
        ref.substring(0, 4).toUpperCase().equals("IOR:")) {

      return ref;
    }

    // Check for "file:"
    if ((ref != null) &&
        (ref.length() > 6) &&
        ref.substring(0, 5).toUpperCase().equals("FILE:") &&
        (ref.charAt(5) != '/')) {

      FileReader fr;
      BufferedReader br;

      // The path is everything after the five-character prefix, so a relative name resolves
      // against the working directory.
      String fileName = ref.substring(5, ref.length());
      File f = new File(fileName);

      fr = new FileReader(f);
      br = new BufferedReader(fr);
      try {
        return br.readLine();
      } catch (IOException e) {
        throw e;
      } finally {
        // Closing in finally releases the file whether or not readLine succeeds.
        br.close();
      }
    }


    // Not an IOR and not a local file, assume URL;
    URL u;

    try {
      // Strings that failed both checks above, such as "file:" with an absolute path, are opened
      // as URLs; a malformed URL or a read failure propagates to the caller.
      u = new URL(ref);
      try {
        BufferedReader in = new BufferedReader(new InputStreamReader(u.openStream()));
        try {
          return in.readLine();
        } finally {
          in.close();
        }
      } catch (IOException e) {
        throw e;
      }
    } catch (MalformedURLException e) {
      throw e;
    }
  }


  /**
   * Accepts only the case-sensitive "IOR:" prefix, while get_ior accepts any case, so "ior:..."
   * passes get_ior but is rejected here with INV_OBJREF. The rest is hex for a CDR encapsulation
   * of the IOR, and unparseable hex also gives INV_OBJREF. A null string throws
   * NullPointerException.
   */
  public static IOR string_to_ior(String iorstr) {

    if (iorstr.startsWith("IOR:")) {

      String iorhex = iorstr.substring(4);

      byte[] cdrataes = Util.parseHexString(iorhex);
      if (cdrataes == null) {
        throw new INV_OBJREF();
      }

      CDRBuffer iorbuf = new CDRBuffer(cdrataes, 0, cdrataes.length);
      iorbuf.readEndian();

      return IORHelper.read(new CDRDecoder(iorbuf));

    } else {
      throw new INV_OBJREF();
    }
  }

  /**
   * Inverse of string_to_ior: it encodes the byte order and the IOR, hex-encodes the bytes and
   * prefixes "IOR:". A null from Util.toHexString is passed on as null.
   */
  public static String ior_to_string(IOR ior) {
    CDRBuffer cbuffer = new CDRBuffer();

    cbuffer.writeEndian();
    IORHelper.write(new CDREncoder(cbuffer), ior);

    String ret_str = Util.toHexString(cbuffer.toByteArray());
    if (ret_str == null) {
      return null;
    }

    return "IOR:" + ret_str;

  }

  /**
   * Loads the class by name and calls its public no-argument constructor. Lookup, access and
   * instantiation failures become BAD_PARAM, while exceptions thrown by the constructor itself are
   * not caught here.
   */
  private static Object create_object(String classname) {
    Object obj;
    try {
      Class cl = Class.forName(classname);
      obj = cl.newInstance();
    }
    catch (ClassNotFoundException e) {
      // throw if class cannot find the given classname "classname"
      throw new org.omg.CORBA.BAD_PARAM("Could not find " + classname);
    }
    catch (IllegalAccessException e) {
      // throw if the class is not public
      throw new org.omg.CORBA.BAD_PARAM("Could not access " + classname);
    }
    catch (InstantiationException e) {
      // throw if a class is an interface or an abstract class
      throw new org.omg.CORBA.BAD_PARAM("Could not instantiate " + classname);
    }

    return obj;
  }

  /**
   * A "class:" prefix, in any case, names a local class to instantiate, and the instance is
   * returned only if it implements org.omg.CORBA.Object, otherwise BAD_PARAM. Any other string
   * goes through get_ior and then the ORB's string_to_object. A read failure or a null first line
   * becomes BAD_PARAM, while the ORB's own system exceptions pass through.
   */
  public static org.omg.CORBA.Object get_object(org.omg.CORBA.ORB orb, String ref) {
    Object obj;

    if (ref != null && ref.toLowerCase().startsWith("class:")) {
      // Drops the six characters of "class:", so "class:my.pkg.Impl" loads my.pkg.Impl.
      obj = create_object(ref.substring(6));

      if (obj == null)
        throw new org.omg.CORBA.BAD_PARAM("IOPUtil.get_object: "
            + "Could not create a reference to local object given by "
            + ref);

      if (obj instanceof org.omg.CORBA.Object)
        return (org.omg.CORBA.Object) obj;

      throw new org.omg.CORBA.BAD_PARAM("IOPUtil.get_object: "
          + "obj is not a CORBA Object");
    }

    String ior_string;
    try {
      ior_string = IOPUtil.get_ior(ref);
    } catch (IOException e) {
      throw new org.omg.CORBA.BAD_PARAM("IOPUtil.get_object: Failed to obtain stringified IOR");
    }
    if (ior_string == null) {
      throw new org.omg.CORBA.BAD_PARAM("IOPUtil.get_object: Stringified IOR came back null");
    }
    try {
      return orb.string_to_object(ior_string);
    } catch (org.omg.CORBA.SystemException e) {
      throw e;
    }
  }

  public static org.omg.CORBA.Object get_object(String ref) {
    // Uses the no-argument ORB.init(), which returns the shared singleton ORB.
    org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
    return get_object(orb, ref);
  }

  /**
   * Reads the first line of the file named by args[0] and dumps it as an IOR to standard output. A
   * file that cannot be read prints a message. A missing argument or a parse failure is caught by
   * the generic handler and printed as a stack trace.
   */
  public static void main(String[] args) {

    String instr = null;

    BufferedReader br;
    FileReader fr;

    try {

      fr = new FileReader(args[0]);
      br = new BufferedReader(fr);
      instr = br.readLine();
      br.close();

      dump(instr);

    } catch (IOException ioe) {

      System.err.println("Cannot read file " + args[0]);

    } catch (Exception e) {

      e.printStackTrace();
    }
  }
}
