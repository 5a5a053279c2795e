/*
 * Holds SSL authentication settings as string properties whose keys are lower-cased on put and
 * lookup, so names match regardless of case. A byte array in the standard properties text format
 * can be loaded, and toByteArray writes the set back out the same way. The byte-array constructor
 * also requires any passphrase to be wrapped in double quotes and stores it without them. Typed
 * getters supply defaults for missing or malformed entries.
 */
package dalreria.ssliop.iaik;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

public class AuthData extends Properties {

    public static final String CertFiles = "cert_files";
    public static final String CertFile = "cert_file";
    public static final String ClientTrust = "client_trust";
    public static final String Passphrase = "passphrase";
    public static final String EnableServer = "enable_server";
    public static final String SSLPort = "ssl_port";

    public AuthData(){
    }
    /**
     * E.g. passphrase="abc" is stored as abc, while a value without both quotes or shorter than
     * two characters throws BAD_PARAM, and an absent passphrase is stored as empty.
     */
    public AuthData(byte[] s){
        load(s);

        String passphrase = getProperty(Passphrase);
        if( passphrase == null )
            put( Passphrase, "" );
        else {
            if ( passphrase.length() < 2 || !passphrase.startsWith("\"") || !passphrase.endsWith("\"") )
                throw new BAD_PARAM("Passphrase for authentication data must be in quotes");
            put( Passphrase, passphrase.substring(1, passphrase.length()-1));
        }
        passphrase = getProperty(Passphrase);
    }

    public Object put(Object k, Object v){
	return super.put(((String)k).toLowerCase(), v);
    }

    public String getProperty(String s){
	return super.getProperty(s.toLowerCase());
    }

    /**
       Treat the byte array as a stream of attribute list.
       Load them into this object
    */
    public void load(byte[] s){
	// An IOException while reading the bytes is turned into INTERNAL.
	try {load( new ByteArrayInputStream(s));
	} catch (IOException e){throw new INTERNAL("AuthData: bad load");}
    }
    /**
       Serialize this attribute list
    */
    public byte[] toByteArray(){
	ByteArrayOutputStream s = new ByteArrayOutputStream();
	save(s,"");
    	return s.toByteArray();
    }

    // convenience methods
    public boolean getClientTrust(){
        // Only "true", in any case, parses as true; client_trust defaults to false, so a value
        // such as "yes" also yields false.
        String s = getProperty(ClientTrust,"false");
        return new Boolean(s).booleanValue();
    }
    public boolean getEnableServer(){
		// enable_server defaults to true, but any present value other than "true" (any case) turns
		// it off.
		String s = getProperty(EnableServer,"true");
    	return new Boolean(s).booleanValue();
    }
    public String getPassphrase(){
        return getProperty(Passphrase, "");
    }
    public String getCertFile(){
        return getProperty(CertFile, "");
    }
    public int getSSLPort(){
        int port = 0;
        try {
            String s = getProperty(SSLPort, "0");
            // A non-numeric value falls back to 0 through the caught exception.
            port = Integer.parseInt( s );
        } catch( NumberFormatException nfe ) {
            // just return 0 if it isn't a number
        }
        return port;
    }
    public String[] getCertFiles(){
        String theList = getProperty(CertFiles, "");
        // Comma-separated and not trimmed; e.g. "a.pem,,b.pem" gives two names because empty
        // tokens are skipped, while "a.pem, b.pem" keeps the leading space in " b.pem".
        StringTokenizer st = new StringTokenizer(theList, ",");
        java.util.Vector v = new java.util.Vector();
        while(st.hasMoreTokens())
            v.addElement(st.nextToken());
        String[] array = new String[ v.size() ];
        v.copyInto(array);
        return array;
    }

}
