package dalreria.corba;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import dalreria.util.List;
import dalreria.util.ListS;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;

public class MechUtil {
 // describes a mechanism: its name, its IOP component tags and the mapping
 // between its cipher suite numbers and symbolic cipher suite ids.
 private static final class Mechanism {
  String name;  // short name for the mechanism
  int[] iop_numbers;    // iop 'numbers' for the mechanism
  Dictionary num_to_cipher_id = new Hashtable();  // from a cipher suite number to its symbolic id
  Dictionary cipher_id_to_num = new Hashtable();  // from a symbolic cipher suite id to its number
 }

 /**
  * a weak associate maps keys to mechanisms,
  * the key is the longer version of the name,
  * so in a sorted key list you would have
  * "", "SSL", "SSL_IAIK", "SSL_Cert"
  */
 private static final class WeakAssoc {
  // solution is to simply keep records in a vector, and to get,
  // step through the vector backwards, returning the first item with
  // exact prefix string match of the key
  // a zero-length key prefix to everything and so should be the first key in a vector
  Vector records = new Vector();      // of Record
  final class Record {
   String key;
   Mechanism val;
  }

  /**
   * Replaces the value in place, so a re-registered key keeps its original position and therefore
   * its priority in get.
   */
  void put(String key, Mechanism val) {
   for (int i = 0; i < records.size(); i++)
    if (((Record) records.elementAt(i)).key.equals(key)) {
     ((Record) records.elementAt(i)).val = val;
     return;
    }
   Record r = new Record();
   r.key = key;
   r.val = val;
   records.addElement(r);
  }

  /**
   * Scans newest first and returns the first record whose key is a prefix of the argument, so
   * later registrations shadow earlier ones: with "SSL" registered, "SSL_IAIK,1,2" resolves to it.
   * A null argument throws NullPointerException; no match gives null.
   */
  Mechanism get(String key) {
   for (int i = records.size() - 1; i >= 0; i--) {
    Record r = (Record) records.elementAt(i);
    if (key.startsWith(r.key))
     return r.val;
   }
   return null;
  }

  /**
   * Both enumerations list newest first, the same order get searches in.
   */
  Enumeration keys() {
   Vector v = new Vector();
   for (int i = records.size() - 1; i >= 0; i--)
    v.addElement(((Record) records.elementAt(i)).key);
   return v.elements();
  }

  Enumeration elements() {
   Vector v = new Vector();
   for (int i = records.size() - 1; i >= 0; i--)
    v.addElement(((Record) records.elementAt(i)).val);
   return v.elements();
  }
 }

 /**
  * Shared by every lookup in this class; the static block below fills it when the class loads.
  */
 private static WeakAssoc mechanisms = new WeakAssoc();
 // each kerberos address is of the form:
 //    Kerberos_<name of kerberos package>,<ciphersuite>,<ciphersuite>,...
 // e.g. Kerberos_KTC,DES_CBC_CRC,DES_CBC_MD5,DES_MAC,MD5,DES_CBC_DES_MAC


 /*
 **************************************
 Kerberos Protocol magic numbers
 **************************************
 */

 static final String krb_cipher_numbers[] = {"10", "11", "12", "13", "16"};
 /**
  * Parallel to krb_cipher_numbers: entry i of one pairs with entry i of the other, e.g. "16" with
  * DES_CBC_CRC. Reordering either array changes the mapping.
  */
 public static final String KERBEROS_CIPHER_IDS[] = {"DES_CBC_DES_MAC",
  "DES_CBC_MD5", "DES_MAC", "MD5", "DES_CBC_CRC"};

 /*
 **************************************
 SSL cipher suite numbers
 **************************************
 */
 static final String ssl_cipher_numbers[] = {"1", "2", "3", "4", "5",
  "6", "7", "8", "9", "10",
  "11", "12", "13", "14", "15",
  "16", "17", "18", "19", "20",
  "21", "22", "23", "24", "25",
  "26", "27"};
 /**
  * Entry i pairs with ssl_cipher_numbers[i], so "1" is SSL_RSA_WITH_NULL_MD5 and "27" is
  * SSL_DH_anon_WITH_3DES_EDE_CBC_SHA. Both arrays must keep the same length or registration in the
  * static block throws BAD_PARAM and the class fails to load.
  */
 public static final String SSL_CIPHER_IDS[] = {"SSL_RSA_WITH_NULL_MD5",
  "SSL_RSA_WITH_NULL_SHA",
  "SSL_RSA_EXPORT_WITH_RC4_40_MD5",
  "SSL_RSA_WITH_RC4_MD5",
  "SSL_RSA_WITH_RC4_SHA",
  "SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5",
  "SSL_RSA_WITH_IDEA_CBC_SHA",
  "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA",
  "SSL_RSA_WITH_DES_CBC_SHA",
  "SSL_RSA_WITH_3DES_EDE_CBC_SHA",
  "SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA",
  "SSL_DH_DSS_WITH_DES_CBC_SHA",
  "SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA",
  "SSL_DH_RSA_EXPORT_WITH_DES40_CBC_SHA",
  "SSL_DH_RSA_WITH_DES_CBC_SHA",
  "SSL_DH_RSA_WITH_3DES_EDE_CBC_SHA",
  "SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA",
  "SSL_DHE_DSS_WITH_DES_CBC_SHA",
  "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA",
  "SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA",
  "SSL_DHE_RSA_WITH_DES_CBC_SHA",
  "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA",
  "SSL_DH_anon_EXPORT_WITH_RC4_40_MD5",
  "SSL_DH_anon_WITH_RC4_MD5",
  "SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA",
  "SSL_DH_anon_WITH_DES_CBC_SHA",
  "SSL_DH_anon_WITH_3DES_EDE_CBC_SHA"};

 // Commonly used SSL mechanism strings
 public static final String SSL_NON_ANON_MECH = "SSL,SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DH_DSS_WITH_DES_CBC_SHA,SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA,"
  + "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA,SSL_DHE_DSS_WITH_DES_CBC_SHA,"
  + "SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA,"
  + "SSL_DH_RSA_WITH_3DES_EDE_CBC_SHA,SSL_DH_RSA_EXPORT_WITH_DES40_CBC_SHA,"
  + "SSL_DH_RSA_WITH_DES_CBC_SHA,SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DHE_RSA_WITH_DES_CBC_SHA,SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA,"
  + "SSL_RSA_WITH_3DES_EDE_CBC_SHA,SSL_RSA_WITH_DES_CBC_SHA,"
  + "SSL_RSA_WITH_IDEA_CBC_SHA,SSL_RSA_WITH_RC4_SHA,SSL_RSA_WITH_RC4_MD5,"
  + "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA,SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5,"
  + "SSL_RSA_EXPORT_WITH_RC4_40_MD5,SSL_RSA_WITH_NULL_SHA,SSL_RSA_WITH_NULL_MD5";

 /**
  * As in the strings above, the first token is the lookup key and the rest are symbolic ids that
  * getCryptoProfile turns into numbers.
  */
 public static final String SSL_NON_ANON_NO_RSA_MECH =
  "SSL,SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA,SSL_DH_DSS_WITH_DES_CBC_SHA"
  + ",SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA,SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DHE_DSS_WITH_DES_CBC_SHA,SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA";

 public static final String SSL_NON_ANON_EXPORT_MECH =
  "SSL,SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA,SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA"
  + ",SSL_DH_RSA_EXPORT_WITH_DES40_CBC_SHA,SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA,"
  + "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA,SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5,"
  + "SSL_RSA_EXPORT_WITH_RC4_40_MD5,SSL_RSA_WITH_NULL_SHA,SSL_RSA_WITH_NULL_MD5";
 public static final String SSL_NON_ANON_EXPORT_NO_RSA_MECH =
  "SSL,SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA,SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA";

 public static final String SSL_NON_ANON_NON_EXPORT_MECH =
  "SSL,SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA,SSL_DH_DSS_WITH_DES_CBC_SHA,"
  + "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA,SSL_DHE_DSS_WITH_DES_CBC_SHA,"
  + "SSL_DH_RSA_WITH_3DES_EDE_CBC_SHA,SSL_DH_RSA_WITH_DES_CBC_SHA,"
  + "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA,SSL_DHE_RSA_WITH_DES_CBC_SHA,"
  + "SSL_RSA_WITH_3DES_EDE_CBC_SHA,SSL_RSA_WITH_DES_CBC_SHA,"
  + "SSL_RSA_WITH_IDEA_CBC_SHA,SSL_RSA_WITH_RC4_SHA,SSL_RSA_WITH_RC4_MD5";

 public static final String SSL_NON_ANON_NON_EXPORT_NO_RSA_MECH =
  "SSL,SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA,SSL_DH_DSS_WITH_DES_CBC_SHA,"
  + "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA,SSL_DHE_DSS_WITH_DES_CBC_SHA";
 public static final String SSL_DH_ANON_MECH = "SSL,SSL_DH_anon_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DH_anon_WITH_DES_CBC_SHA,SSL_DH_anon_WITH_RC4_MD5,SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA,"
  + "SSL_DH_anon_EXPORT_WITH_RC4_40_MD5";
 /**
  * getCryptoProfile turns this into {25, 23}.
  */
 public static final String SSL_DH_ANON_EXPORT_MECH = "SSL,SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA,"
  + "SSL_DH_anon_EXPORT_WITH_RC4_40_MD5";
 public static final String SSL_DH_ANON_NON_EXPORT_MECH = "SSL,SSL_DH_anon_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DH_anon_WITH_DES_CBC_SHA,SSL_DH_anon_WITH_RC4_MD5";
 public static final String SSL_DH_DSS_MECH = "SSL,SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DH_DSS_WITH_DES_CBC_SHA,SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA";
 public static final String SSL_DH_DSS_EXPORT_MECH = "SSL,SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA";
 public static final String SSL_DH_DSS_NON_EXORT_MECH = "SSL,SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DH_DSS_WITH_DES_CBC_SHA";
 public static final String SSL_DHE_DSS_MECH = "SSL,SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DHE_DSS_WITH_DES_CBC_SHA,SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA";
 public static final String SSL_DHE_DSS_EXPORT_MECH = "SSL,SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA";
 public static final String SSL_DHE_DSS_NON_EXPORT_MECH = "SSL,SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DHE_DSS_WITH_DES_CBC_SHA";
 public static final String SSL_DH_RSA_MECH = "SSL,SSL_DH_RSA_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DH_RSA_EXPORT_WITH_DES40_CBC_SHA,SSL_DH_RSA_WITH_DES_CBC_SHA";
 public static final String SSL_DH_RSA_EXPORT_MECH = "SSL,SSL_DH_RSA_EXPORT_WITH_DES40_CBC_SHA";
 public static final String SSL_DH_RSA_NON_EXPORT_MECH = "SSL,SSL_DH_RSA_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DH_RSA_WITH_DES_CBC_SHA";
 public static final String SSL_DHE_RSA_MECH = "SSL,SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DHE_RSA_WITH_DES_CBC_SHA,SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA";
 public static final String SSL_DHE_RSA_EXPORT_MECH = "SSL,SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA";
 public static final String SSL_DHE_RSA_NON_EXPORT_MECH = "SSL,SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_DHE_RSA_WITH_DES_CBC_SHA";
 public static final String SSL_RSA_MECH = "SSL,SSL_RSA_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_RSA_WITH_DES_CBC_SHA,SSL_RSA_WITH_IDEA_CBC_SHA,SSL_RSA_WITH_RC4_SHA,SSL_RSA_WITH_RC4_MD5,"
  + "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA,SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5,SSL_RSA_EXPORT_WITH_RC4_40_MD5,"
  + "SSL_RSA_WITH_NULL_SHA,SSL_RSA_WITH_NULL_MD5";
 public static final String SSL_RSA_EXPORT_MECH = "SSL,SSL_RSA_WITH_NULL_SHA,SSL_RSA_WITH_NULL_MD5,"
  + "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA,SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5,SSL_RSA_EXPORT_WITH_RC4_40_MD5";
 public static final String SSL_RSA_NON_EXPORT_MECH = "SSL,SSL_RSA_WITH_3DES_EDE_CBC_SHA,"
  + "SSL_RSA_WITH_DES_CBC_SHA,SSL_RSA_WITH_IDEA_CBC_SHA,SSL_RSA_WITH_RC4_SHA,SSL_RSA_WITH_RC4_MD5";

 static {
  // keys and component tags of the built-in mechanisms
  String iiop[] = {"IIOP", "1"};
  String krb[] = {"Kerberos", "17"};
  String ssl[] = {"SSL", "20"};
  // The first tag of each array is the one getPreferredComponentTag returns.
  int iiop_mech[] = {1};
  int krb_mech[] = {17};
  int ssl_mech[] = {20};
  // Runs after the cipher arrays because static initialisers execute in textual order; placed
  // above them it would pass nulls. Each mechanism is also keyed by its tag string, so "17" finds
  // Kerberos.
  registerMechanism("IIOP", iiop_mech, iiop, new String[0], new String[0]);
  registerMechanism("Kerberos", krb_mech, krb, krb_cipher_numbers,
   KERBEROS_CIPHER_IDS);
  registerMechanism("SSL", ssl_mech, ssl, ssl_cipher_numbers,
   SSL_CIPHER_IDS);
 }

 /**
  * Returns the current set of keys to mechansims descriptions.
  */
 public static String[] getMechanismKeys() {
  // Registration order, oldest first, the reverse of WeakAssoc.keys(); the built-ins give IIOP, 1,
  // Kerberos, 17, SSL, 20.
  String[] ret = new String[mechanisms.records.size()];
  for (int i = 0; i < ret.length; i++)
   ret[i] = ((WeakAssoc.Record) mechanisms.records.elementAt(i)).key;
  return ret;
 }

 /**
  * Register a mechanism.
  * Several keys may map to the same mechanism.
  *
  * @param name the short name of the mechanism
  * @param iop_numbers the IIOP component tags that this mechanism can be identified by.
  * @param keys the keys under which the mechanism is registered
  * @param cipher_numbers array of cipher suite numbers
  * @param cipher_ids     array of cipher suite symbolic ids
  * @exception BAD_PARAM if cipher_numbers and cipher_ids have different number
  *                      of entries.
  */
 public static void registerMechanism(String name, int[] iop_numbers,
                                      String[] keys, String[] cipher_numbers, String[] cipher_ids) {
  // Checked before anything is stored, so a failed call leaves the registry unchanged.
  if (cipher_numbers.length != cipher_ids.length)
   throw new BAD_PARAM("Numbers and ids must be the same length",
    MinorBadParam.BadLength.value(), CompletionStatus.COMPLETED_NO);
  // One instance is shared by all keys; a later call with one of these keys replaces only that
  // key's entry.
  Mechanism mech = new Mechanism();
  mech.name = name;
  mech.iop_numbers = iop_numbers;
  // A repeated number or id keeps the last pairing. A null entry makes Hashtable.put throw
  // NullPointerException before any key is registered.
  for (int i = 0; i < cipher_numbers.length; i++) {
   mech.cipher_id_to_num.put(cipher_ids[i], cipher_numbers[i]);
   mech.num_to_cipher_id.put(cipher_numbers[i], cipher_ids[i]);
  }
  for (int i = 0; i < keys.length; i++)
   mechanisms.put(keys[i], mech);
 }


 // a null string means the key was not recognised
 // numbers without a known symbolic id are appended as numbers

 /**
  * Returns the symbolic id for a mechanism with mech crypto.
  */
 public static String getSymbolicMechanism(String m, short[] crypto_profile) {
  // m is matched by prefix, so it may carry a suffix such as "SSL_IAIK".
  Mechanism mech = mechanisms.get(m);
  if (mech == null)
   return null;
  StringBuffer ret = new StringBuffer();
  // if the starting mech isn't the same as the mech of the found mapped
  if (!m.startsWith(mech.name))
   ret.append(mech.name);
  else
   ret.append(m);
  for (int i = 0; i < crypto_profile.length; i++) {
   ret.append(",");
   short profile_i = crypto_profile[i];
   // Lookup is by decimal string, e.g. 16 becomes "16"; numbers with no id, such as 0 or
   // negatives, are appended as numbers. "SSL_IAIK" with {1, 2} gives
   // "SSL_IAIK,SSL_RSA_WITH_NULL_MD5,SSL_RSA_WITH_NULL_SHA".
   String str_suite = (String) mech.num_to_cipher_id.get(new Integer(profile_i).toString());
   if (str_suite == null) // just return the number
    ret.append(profile_i);
   else // return the symbol
    ret.append(str_suite);
  }
  return ret.toString();
 }

 /** Resolves the numeric cipher suites of a mechanism string
  *  into their symbolic ids.
  *  @return null if the key was not recognized.
  */
 public static String resolveMechanism(String mech) {
  // An empty or all-comma string has no first token, and nextToken throws NoSuchElementException.
  StringTokenizer tk = new StringTokenizer(mech, ",");
  String key_mech = tk.nextToken();
  Mechanism mech_mapping = mechanisms.get(key_mech);
  if (mech_mapping == null)
   return null;

  StringBuffer ret = new StringBuffer();
  // if the starting mech isn't the same as the mech of the found mapping
  // then output the mappings key
  if (!key_mech.startsWith(mech_mapping.name))
   ret.append(mech_mapping.name);
  else
   ret.append(key_mech);

  while (tk.hasMoreTokens()) {
   ret.append(",");
   String str_suite = tk.nextToken();
   // Tokens that are not known numbers, including ids that are already symbolic, pass through
   // unchanged: "Kerberos_KTC,10,MD5" becomes "Kerberos_KTC,DES_CBC_DES_MAC,MD5".
   String num_suite = (String) mech_mapping.num_to_cipher_id.get(str_suite);
   if (num_suite == null) // just return the number
    ret.append(str_suite);
   else // return the symbol
    ret.append(num_suite);
  }
  return ret.toString();
 }

 /**
  * Finds a crypto profile (e.g. the numeric list of suite numbers) that
  * belongs to a symbolic mechanism key (e.g. "Kerberos_KTC").
  */
 public final static short[] getCryptoProfile(String str_mech) {
  // The whole string is looked up; this works because a registered key matches it as a prefix.
  Mechanism mech = mechanisms.get(str_mech);
  if (mech == null)
   return null;
  StringTokenizer tk = new StringTokenizer(str_mech, ",");
  tk.nextToken(); // ignore key

  Vector shorts = new Vector();
  while (tk.hasMoreTokens()) {
   String str_suite = tk.nextToken();
   String num_suite = (String) mech.cipher_id_to_num.get(str_suite);
   // Tokens that are neither known ids nor integers are dropped, so the profile may be shorter
   // than the token list, or empty.
   try {
    if (num_suite == null) // failed, or is it actually a number?
     shorts.addElement(Integer.valueOf(str_suite));
    else
     shorts.addElement(Integer.valueOf(num_suite));
   } catch (NumberFormatException e) {
    // ignore and move on
   }
  }
  // shortValue keeps the low 16 bits, so a number outside the short range wraps, e.g. 70000
  // becomes 4464. "Kerberos_MIT,DES_CBC_CRC,DES_CBC_MD5" yields {16, 11}.
  short[] crypto_profile = new short[shorts.size()];
  for (int i = 0; i < shorts.size(); i++)
   crypto_profile[i] = ((Integer) shorts.elementAt(i)).shortValue();
  return crypto_profile;
 }

 /**
  * Returns the IIOP component tags identifying a mechanisms.
  */
 public final static int[] getComponentTags(String mech_id) {
  Mechanism mech = mechanisms.get(mech_id);
  if (mech == null)
   return null;
  return mech.iop_numbers;
 }

 /**
  * Returns the set of currently known IIOP component tags.
  */
 public final static int[] getComponentTags() {
  // A mechanism's tags are counted once for every key that resolves to it, so results repeat; the
  // built-ins give {20, 20, 17, 17, 1, 1}. Both passes walk the same keys, so the size counted
  // here matches what the second pass fills.
  int totalLength = 0;
  Enumeration e = mechanisms.keys();
  while (e.hasMoreElements()) {
   // get resolves by prefix, so a key can yield a newer mechanism than the one stored under it.
   Mechanism mech = mechanisms.get((String) e.nextElement());
   if (mech == null)
    continue;
   totalLength += mech.iop_numbers.length;
  }
  int[] ret = new int[totalLength];
  int j = 0;
  e = mechanisms.keys();
  while (e.hasMoreElements()) {
   Mechanism mech = mechanisms.get((String) e.nextElement());
   if (mech == null)
    continue;
   for (int i = 0; i < mech.iop_numbers.length; i++)
    ret[j++] = mech.iop_numbers[i];  // copy tag
  }
  return ret;
 }

 /**
  * Returns the preferred IIOP component for a mechanism.
  */
 public final static int getPreferredComponentTag(String mech_id) {
  // Unknown ids throw BAD_PARAM instead of returning a value; "SSL_IAIK" gives 20.
  int[] tags = getComponentTags(mech_id);
  if (tags == null)
   throw new BAD_PARAM("Mechanism + " + mech_id + " is unknown.",
    MinorBadParam.BadValue.value(), CompletionStatus.COMPLETED_NO);
  if (tags.length == 0)
   throw new BAD_PARAM("No tags listed with mechanism " + mech_id + ".",
    MinorBadParam.BadValue.value(), CompletionStatus.COMPLETED_NO);
  return tags[0]; // the first one is always preferred
 }

 /** Returns true if one mechanism supports another.
  *  The first entries must match by prefix, and the cipher suites
  *  of <code>mech</code> must be a subset of those of <code>maybe_subtype</code>.
  */
 public static boolean mechSupportsMech(String maybe_subtype, String mech) {
  // Tokens compare as text, so both strings must use the same form: "10" and DES_CBC_DES_MAC do
  // not match. The head of mech must be a prefix of the head of maybe_subtype, so "SSL_IAIK,..."
  // can support "SSL,..." but not the reverse.
  List req = ListS.enumerationToList(new StringTokenizer(mech, ",")); // required list
  List opt = ListS.enumerationToList(new StringTokenizer(maybe_subtype, ",")); // optional list
  // check first entry is a match
  if (((String) opt.head()).startsWith((String) req.head())) {
   // check we have a match from one to the other.
   if (opt.tail().isNil())
    return true; // nothing more to match with
   // A maybe_subtype naming only its key already returned true above, whatever suites mech lists.
   return req.tail().subset(opt.tail());
  }
  return false;
 }

 /** Returns true if one mechanism has any crypto mechs in common with another.
  *  This allows two mechs to find a common cipher suite.
  */
 public static boolean mechSupportsCommonMech(String maybe_common, String mech) {
  List req = ListS.enumerationToList(new StringTokenizer(mech, ",")); // required list
  List opt = ListS.enumerationToList(new StringTokenizer(maybe_common, ",")); // optional list
  // check first entry is a match
  if (((String) opt.head()).startsWith((String) req.head())) {
   // check we have a match from one to the other.
   if (opt.tail().isNil())
    return true; // no crypto mech to match
   // An empty suite list on either side counts as having a suite in common.
   if (req.tail().isNil())
    return true; // no crypto mech to match
   if (req.tail().intersection(opt.tail()).isNil())
    return false;
   return true;
  }
  return false;
 }


 /** Returns whether one mechanism supports another from a generic perspective,
  *  that is a<code>SSL_DH_RSA_WITH_DES_CBC_SHA</code> and
  *  <code>SSL_DH_ANON_WITH_RC4_MD5_SHA</code> both return
  *  <code>true</code> if passed with <code>SSL</code>.
  *  @see dalreria.corba.MechUtil#mechSupportsMech
  */
 public static boolean genericMechSupportsMech(String maybe_subtype, String mech) {
  // Heads are compared by preferred component tag instead of by name, so "IIOP" and "1" match; an
  // unknown head on either side throws BAD_PARAM.
  List req = ListS.enumerationToList(new StringTokenizer(mech, ",")); // required list
  List opt = ListS.enumerationToList(new StringTokenizer(maybe_subtype, ",")); // optional list
  // check first entry is a match
  if (getPreferredComponentTag((String) opt.head()) ==
   getPreferredComponentTag((String) req.head())) {
   // check we have a match from one to the other.
   if (opt.tail().isNil())
    return true; // nothing more to match with
   return req.tail().subset(opt.tail());
  }
  return false;
 }

 // an example of the protocol crypto profile
 public static final void main(String[] args) {
  // Numbers 1 to 5 map to the first five SSL ids through the "SSL" key, which "SSL_IAIK" matches
  // by prefix.
  short[] crypto_profile = {1, 2, 3, 4, 5};
  String[] keys = getMechanismKeys();
  for (int i = 0; i < keys.length; i++)
   System.out.println(keys[i]);
  System.out.println(getSymbolicMechanism("SSL_IAIK", crypto_profile));
  short[] profile = getCryptoProfile("Kerberos_MIT,DES_CBC_CRC,DES_CBC_MD5");
  System.out.print("Kerberos_MIT,DES_CBC_CRC,DES_CBC_MD5 =");
  for (int i = 0; i < profile.length; i++) {
   System.out.print(" " + profile[i]);
  }
  System.out.println();
 }
}
