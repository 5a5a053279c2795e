package dalreria.tools;

import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;

import java.security.Principal;
import java.security.PrivateKey;

/**
   Convenience class used to bundle X509Certificate concepts or objects together
   for our purposes.  The first entry in the chain is that of the subject represented by this
   instance; the last entry in the chain is that of the root CA.  Any intermediate certs are
   found between those two entries.  Currently, only the direct CA is known by Subject.
 */
class Subject {
    /**
     * An empty Name until a constructor or copyFrom replaces it.
     */
    protected Principal subject_ = new Name();
    protected PrivateKey private_key_;
    protected X509Certificate[] cert_chain_;
    /**
     * 2 is PEM, 1 is DER.
     */
    protected int format_ = 2; // PEM

    protected Subject(Principal subject_, PrivateKey private_key_, 
		      X509Certificate[] cert_chain_) {
	this.subject_ = subject_;
	this.private_key_ = private_key_;
	this.cert_chain_ = cert_chain_;
    }

    protected Subject() { } // must call all fields by hand to initialize a Subject yourself

    void copyFrom(Subject s) {
	// format_ is not copied, so a Subject filled from a file keeps its own format_.
	subject_ = s.subject_;
	private_key_ = s.private_key_;
	cert_chain_ = s.cert_chain_;
    } 

    // returns the X509Certificate for this instance
    X509Certificate own_cert() { 
	// Index 0 is this subject's certificate; an empty chain throws ArrayIndexOutOfBoundsException.
	return cert_chain_[0];
    }

    PrivateKey encrypt_private_key(String cert_passwd) {
	return Util.encrypt_private_key(private_key_, cert_passwd);
    }

    void write_certfile(String cert_filename, String cert_passwd) {
	write_certfile(format_, cert_filename, cert_passwd);
    }

    void write_certfile(int format, String cert_filename, String cert_passwd) {
	Util.write_certfile(format, cert_filename, this, cert_passwd);
    }

    void read_certfile(String cert_filename) {
	// May prompt on standard input when the key is not under the default password.
	copyFrom(Util.read_certfile(cert_filename));
    }
    public String toString() {
	String s = "Subject: \n";
	s+= "\tname: "+subject_.toString()+"\n";	
	s+= "\tprivate_key: "+private_key_.toString()+"\n";	
	s+= Util.certchain_to_string(cert_chain_);
	return s;
    }
}
