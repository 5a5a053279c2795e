package dalreria.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * This class contains the simplified methods of the BufferedInput Stream
 *
 */

public class PushbackBufferedInputStream extends BufferedReader
	implements MarkedBufferedInputStream {
	
	public PushbackBufferedInputStream(InputStream in) 
	{
		// Bytes are decoded with the platform default charset.
		super(new InputStreamReader(in)) ;
	}

	public PushbackBufferedInputStream(Reader in)
	{
		super(in) ;
	}
	
	public PushbackBufferedInputStream(InputStream in, int sz)
	{
		// sz is the buffer size in chars; BufferedReader rejects values below 1.
		super(new InputStreamReader(in), sz) ;
	}
	
	// Pushback is not supported; the character is ignored.
	public void unread(int ch)throws IOException
	{
	}
}
