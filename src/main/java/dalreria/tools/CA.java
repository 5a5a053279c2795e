/*
 * Builds and uses a small certificate authority from the command line. main picks a command, and
 * generate parses options into a subject name, file name, encoding, key algorithm, password and
 * expiry. It then either creates a self-signed CA or loads a CA file and issues a certificate for
 * a new key pair. A CA object holds its own subject, private key and certificate chain in the
 * fields it inherits from Subject. Each certificate it builds names that subject as issuer and is
 * signed with that private key. The dump and verify commands read a cert file back through Util
 * and print or check its chain.
 */
package dalreria.tools;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;

public class CA extends Subject {
    private String cert_filename;
    /**
     * Also decides in sign_certificate which signature algorithm the CA uses, so it must describe
     * the CA's own key, not the key being certified.
     */
    String key_pair_alg_ = "DSA";  //default
    /**
     * Serial counter that starts at zero for each CA object and rises by one per issued
     * certificate; a CA loaded from file starts at zero again, so the first certificate it issues
     * gets serial 0.
     */
    private long serial_number_;
    private static Name static_subject_ = new Name();
    private Date expiry;
    static {
	static_subject_.addRDN(ObjectID.country, "US");
	static_subject_.addRDN(ObjectID.locality,"Anytown");
	static_subject_.addRDN(ObjectID.organization,"Examplecorp");
	static_subject_.addRDN(ObjectID.commonName, "Examplecorp Toy CA");
    }
    
    // Read a CA from a cert_file to use in signing certs.
    private CA(String cert_filename) {
	// The file name is stored first because read_certfile reads it from this field.
	this.cert_filename = cert_filename;
	read_certfile();
    }
    // Generate a new CA with a self-signed certificate.
    private CA(Name subject_, int format_,
	       String cert_filename, String key_pair_alg_, Date expiry) {
	// Fields are set before generate() because it reads key_pair_alg_ for the key pair, and the
	// certificate it signs reads subject_ and expiry.
	this.subject_ = subject_;
	this.format_ = format_;
	this.key_pair_alg_ = key_pair_alg_;
	this.cert_filename = cert_filename;
	this.expiry = expiry;
	generate();
    }
    
    void read_certfile() {
	super.read_certfile(cert_filename);
	// Takes the algorithm from the stored CA certificate's public key, so a CA loaded from an RSA
	// file signs with RSA even though the field defaults to DSA.
	key_pair_alg_ = cert_chain_[0].getPublicKey().getAlgorithm();
    }

    void generate() {
	KeyPair key_pair = Util.generate_key_pair(key_pair_alg_);
	// The private key must be in place before the self-signed certificate is made, since
	// generate_certificate signs with private_key_; the resulting chain has a single entry.
	private_key_ = key_pair.getPrivate();	
	cert_chain_ = Util.make_chain(generate_own_certificate(key_pair.getPublic()));
    }

    X509Certificate generate_own_certificate(PublicKey subject_public_key) {
	return generate_certificate(subject_, subject_public_key, expiry);
    }
    
    /**
     * Builds one certificate for the given subject and public key, names this CA's subject as
     * issuer, gives it the next serial number, makes it valid from now until expiry, and signs it
     * with the CA private key; for the CA's own certificate the subject and issuer are the same
     * name.
     */
    X509Certificate generate_certificate(Principal subject, PublicKey subject_public_key,
				  Date expiry) {
	X509Certificate cert  =new X509Certificate();
	try {
	cert.setPublicKey(subject_public_key);	
	} catch (InvalidKeyException ike) {
	    // Wraps the checked key exception so callers need no throws clause.
	    throw new RuntimeException(ike.toString());
	}
	cert.setSubjectDN(subject);
	cert.setIssuerDN(subject_);
	issue_serial_number(cert);
	issue_expiry(cert,expiry);
	sign_certificate(cert, private_key_);
	return cert;
    }
    /**
     * Creates a new key pair for the subject, certifies its public key, and returns a Subject
     * holding the new private key and a two-entry chain: the new certificate first, then this CA's
     * own certificate, the order verifyCertificateChain walks from the end.
     */
    private Subject generate_subject(Principal subject, String subject_key_pair_alg,
				     Date subject_expiry) {
	KeyPair key_pair = Util.generate_key_pair(subject_key_pair_alg);
	X509Certificate cert = generate_certificate(subject, key_pair.getPublic(), subject_expiry);
	X509Certificate[] chain = {cert, own_cert()};
	Subject s = new Subject(subject, key_pair.getPrivate(), chain);
	// Copies the CA's encoding to the new subject, so a write_certfile call without an explicit
	// format uses it.
	s.format_ = format_;
	return s;
    }

    void write_certfile(String cert_passwd) {
	super.write_certfile(format_, cert_filename, cert_passwd);
    }

    //////////////////////////////
    ///// Certificate Handling ///
    ////////////////////////////// 

    private BigInteger next_serial_number() {
	// Post-increment returns the current value, so serials go 0, 1, 2 in issue order.
	return BigInteger.valueOf(serial_number_++);
    }

    private void issue_serial_number(X509Certificate cert) {
	cert.setSerialNumber(next_serial_number());
    }
    private static Date now() {
	return Calendar.getInstance().getTime();
    }

    private static Date n_minutes_from_now(int n) {
	Calendar cal = Calendar.getInstance();
	cal.add(Calendar.MINUTE, n);
	return cal.getTime();
    }
    private static Date n_hours_from_now(int n) {
	Calendar cal = Calendar.getInstance();
	cal.add(Calendar.HOUR, n);
	return cal.getTime();
    }
    private static Date n_months_from_now(int n) {
	Calendar cal = Calendar.getInstance();
	cal.add(Calendar.MONTH, n);
	return cal.getTime();
    }

    private void issue_expiry(X509Certificate cert, Date expiry) {
	// The start of validity is the moment the certificate is built.
	issue_expiry(cert, Calendar.getInstance().getTime(), expiry);
    }
    private void issue_expiry(X509Certificate cert, Date not_before, Date not_after) {
	cert.setValidNotBefore(not_before);
	cert.setValidNotAfter(not_after);
    }
    private void sign_certificate(X509Certificate cert) {
	sign_certificate(cert, private_key_);
    }

    /**
     * Picks the signature algorithm from the CA's key algorithm: DSA gives DSA with SHA, RSA gives
     * SHA-256 with RSA; for any other value, such as DH, it prints a message and returns without
     * calling Util.sign_certificate.
     */
    private void sign_certificate(X509Certificate cert, PrivateKey signing_key) {
	AlgorithmID sign_algorithm_id;
	if (key_pair_alg_.equals("DSA")) {
	    sign_algorithm_id = AlgorithmID.dsaWithSHA;
	} else if (key_pair_alg_.equals("RSA")) {
	    sign_algorithm_id = AlgorithmID.sha256WithRSAEncryption;
	}  else {
	    System.out.println("Error: Bad CA keypair for signing certificate.");
	    return;
	}
	Util.sign_certificate(cert, signing_key, sign_algorithm_id );
    }

    //////////////////////////////
    ///// Standalone main util ///
    //////////////////////////////

    static void generate_ca(Name subject, String cert_filename
			      , int format, String key_pair_alg, String cert_passwd,
		    Date expiry) {
	(new CA(subject, format, cert_filename, key_pair_alg, expiry)).write_certfile(cert_passwd);

    }

    /**
     * Loading may prompt on the console for a passphrase if the key file does not open with the
     * default password.
     */
    static CA read_ca(String cert_filename) {
	return (new CA(cert_filename));
    }

    // Read the CA from ca_filename and write a cert signed by it
    static void generate_cert(Name subject,  String cert_filename,
			      int format, String ca_filename, String key_pair_alg, String cert_passwd,
			      Date expiry) {
	// The CA file is read first so its key and subject sign the new certificate; key_pair_alg
	// applies only to the new subject's key pair.
	CA ca = read_ca(ca_filename);
	Subject sub = ca.generate_subject(subject, key_pair_alg, expiry);
	sub.write_certfile(format, cert_filename, cert_passwd);
    }

    /**
     * Printed on every usage error; values are single tokens because each option reads exactly the
     * next argument.
     */
    static final String help = 
"Options: \n"+
"help                      Print this screen\n"+
"generate \n"+
"    -ca                   Generate a Certificate Authority; CAs sign their \n"+
"                          own certificates\n"+
"    -use-ca <ca-file>     Use the CA defined in <ca-file> as the signing\n"+
"                          authority for the certficate\n"+
"    -kpa <alg>            Use Algorithm <alg> for KeyPair generation,\n"+
"                          where <alg> is DSA, RSA, or DH (default: DSA)\n"+
"    -filename <value>     Filename for cert file (Default: cert)\n"+
"    -passwd <password>    Use <password> to encrypt the private key in the\n"+
"                          generated cert-file.  (Default: blahblah).\n"+
"    -encoding pem|der     Encoding for cert file (Default: pem)\n"+
"    -country <value>      The country field for generated X509Certificate\n"+
"                          (Default: US)\n"+
"    -locality <value>     The locality field for generated X509Certificate\n"+
"                          (Default: Anytown)\n"+
"    -organization <value> The organization field for generated X509Certificate\n"+
"                          (Default: Examplecorp)\n"+
"    -commonName <value>   The commonName field for generated X509Certificate\n"+
"    -expiry #m | #h | #o  The expiration time for generated X509Certificate, \n"+
"                          given in minutes (m), hours (h), or months (o)\n"+
"                          (Default: 6 months)\n"+
"dump <cert-file>          Dumps the contents of <cert-file>"+	    
"\n"+
"verify <cert-file>        Verify the certificates in <cert-file>\n"+
"\n"+
"\n"+
"NOTES: \n"+
"    o If a cert-file private key is signed with blahblah (the default),\n"+
"      then the cert-file can be automatically read; otherwise, you will\n"+
"      be prompted for a password.\n"+
"    o Do not use the -ca and -use-ca options simultaneously; first make\n"+
"      a CA using the -ca option, and then use the CA defined in the cert\n"+
"      file to sign certificates.\n"+
"    o Do not use DH as a KeyPair generation algorithm for CAs, since the\n"+
"      CA will not then be able to sign X509Certificates.\n"+
"    o In this simple program, you can only supply single tokens as values\n"+
"      to the command-line arguments.\n"+
"";
    
    static void print_help() {
	System.out.println(help);
    } 

    /**
     * Turns a suffix-tagged count into a date: "30m" drops the last character, parses 30 and
     * returns now plus 30 minutes; "2h" gives two hours and "3o" three months. Input without one
     * of these suffixes gives six months from now, and a non-numeric prefix makes Integer.valueOf
     * throw NumberFormatException.
     */
    static Date get_expiry(String user_entered) {
	if (user_entered.endsWith("m")) {
	    int n = Integer.valueOf(user_entered.substring(0,user_entered.length()-1)).intValue();
	    return n_minutes_from_now(n);
	} else if (user_entered.endsWith("h")) {
	    int n = Integer.valueOf(user_entered.substring(0,user_entered.length()-1)).intValue();
	    return n_hours_from_now(n);
	}  else if (user_entered.endsWith("o")) {
	    int n = Integer.valueOf(user_entered.substring(0,user_entered.length()-1)).intValue();
	    return n_months_from_now(n);
	} else return n_months_from_now(6);
    }
    
    /**
     * Has country, locality and organization but no common name; -commonName adds one.
     */
    static Name make_default_name() {
	Name n = new Name();
	n.addRDN(ObjectID.country, "US");
	n.addRDN(ObjectID.locality, "Anytown");
	n.addRDN(ObjectID.organization, "Examplecorp");
	return n;
    }

    static void generate(String[] args) {
	// Starts at 1 because args[0] is the "generate" command word.
	int i=1;
	boolean make_ca = false;
	Name subject_name = make_default_name();
	String cert_filename = "cert";
	String use_ca_filename = "";
	int format = 2; // PEM
	String key_pair_alg = "DSA";
	String cert_passwd = "blahblah";
	Date expiry = n_months_from_now(6);
	// Each option except -ca takes the next token as its value and moves i by two; an option given
	// last with no value makes args[i+1] run past the array end.
	while (i<args.length) {
	  if (args[i].equals("-kpa")) {
	      if (args[i+1].equals("DSA")) { key_pair_alg = args[i+1]; }
	      else if (args[i+1].equals("RSA")) { key_pair_alg = args[i+1]; }
	      else if (args[i+1].equals("DH")) { key_pair_alg = args[i+1]; }
	      else {System.out.println("Unknown algorithm: " + args[i+1]); print_help(); System.exit(1);}
	      i+=2; 
	  } else if (args[i].equals("-filename")) {
	      cert_filename = args[i+1]; 
	      i+=2;
	  } else if (args[i].equals("-encoding")) {
	      if (args[i+1].equals("pem")) {format = 2;}
	      else  if (args[i+1].equals("der")) {format = 1;}
	      else {
		  // An unknown encoding only warns; format keeps its previous value.
		  System.err.println("Unknown format: " + args[i+1] + ".  Defaulting to pem");
	      } 
	      i+=2;
	  } else if (args[i].equals("-country")) {
	      // Removing first keeps one attribute per field, so repeating an option replaces the
	      // value rather than adding another.
	      subject_name.removeRDN(ObjectID.country);
	      subject_name.addRDN(ObjectID.country, args[i+1]);
	      i+=2;
	  } else if (args[i].equals("-locality")) {
	      subject_name.removeRDN(ObjectID.locality);
	      subject_name.addRDN(ObjectID.locality, args[i+1]);
	      i+=2;
	  } else if (args[i].equals("-organization")) {
	      subject_name.removeRDN(ObjectID.organization);
	      subject_name.addRDN(ObjectID.organization, args[i+1]);
	      i+=2;
	  } else if (args[i].equals("-commonName")) {
	      subject_name.removeRDN(ObjectID.commonName);
	      subject_name.addRDN(ObjectID.commonName, args[i+1]);
	      i+=2;
	  } else if (args[i].equals("-expiry")) {
	      expiry = get_expiry(args[i+1]);
	      i+=2;
	  } else if (args[i].equals("-ca")) {
	      make_ca = true;
	      i++;
	  } else if (args[i].equals("-use-ca")) {
	      use_ca_filename = args[i+1];
	      i+=2;
	      // -ca and -use-ca override each other, so the later one wins; "-ca -use-ca x" issues a
	      // certificate from x.
	      make_ca = false;
	  }  else if (args[i].equals("-passwd")) {
	      cert_passwd = args[i+1];
	      i+=2;
	  } else {
	      System.out.println("unrecognized option: " + args[i]);
	      print_help();
	      System.exit(1);
	  }
      }
      // A CA is generated if -ca came last; otherwise a CA file name that is empty or only spaces
      // counts as not given.
      if (make_ca) {
	  generate_ca(subject_name, cert_filename, format, key_pair_alg, cert_passwd, expiry);
	  System.out.println("CA cert chain written to " + cert_filename + " using " + get_format_string(format) + ".");
      } else  if (!(use_ca_filename.trim().equals(""))) {
	  generate_cert(subject_name, cert_filename, format, use_ca_filename, key_pair_alg, cert_passwd, expiry);
	  System.out.println("Cert chain written to " + cert_filename + " using " + get_format_string(format) + " and CA defined in " + use_ca_filename + ".");
      } else {
	  System.out.println("Must specify CA cert-file if not using -ca option");
	  print_help();
      }
  }
    /**
     * Maps the format codes used here, 1 for DER and 2 for PEM, to names for messages.
     */
    static String get_format_string(int format) {
	switch (format) {
	case 1:
	    return "DER";
	case 2:
	    return "PEM";
	default:
	    return "<unknown>";
	}
    }
    static void dump(String[] args) {
	// Stops with status 1 before args[1] is read when no file name is given.
	if ((args == null) || (args.length < 2) || 
	    (args[1] == null) || (args[1].equals(""))) {
	    System.out.println("Dump: no certfile");
	    print_help();
	    System.exit(1);
	}
	Subject s = Util.read_certfile(args[1]);
	System.out.println(s.toString());
    }
    static void verify(String[] args) {
	if ((args == null) || (args.length < 2) || 
	    (args[1] == null) || (args[1].equals(""))) {
	    System.out.println("Verify: no certfile");
	    print_help();
	    System.exit(1);
	}
	Subject s = Util.read_certfile(args[1]);
	// Passes the IAIK chain as the standard JDK certificate array type that verifyCertificateChain
	// takes.
	java.security.cert.X509Certificate[] certs = (java.security.cert.X509Certificate[]) s.cert_chain_;
	if (Util.verifyCertificateChain(certs)) {
	    System.out.println("Certificates verify.");
	} else {
	    System.out.println("Certificates do not verify.");
	}
    }
    /**
       Main program.  The first argument selects the command:
       generate, help, dump or verify.  See help for the options.
    */
    public static void main(String[] args) {
	// Each command receives the whole args array, so its own options start at index 1.
	if ((args == null) || (args.length == 0)) {
	    print_help();
	    System.exit(1);
	}
	if (args[0].equals("generate")) {
	    generate(args);
	} else if (args[0].equals("help")) {
	    print_help();
	} else if (args[0].equals("dump")) {
	    dump(args);
	} else if (args[0].equals("verify")) {
	    verify(args);
	} else { 
	    System.out.println("Args must start with generate, help, dump, or verify");
	    print_help();
	}
    }
}
