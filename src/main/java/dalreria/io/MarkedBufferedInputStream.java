package dalreria.io;

import java.io.IOException;

/**
 * This interface contains the simplified methods of the BufferedInput Stream
 *
 */

public interface MarkedBufferedInputStream
{

	/**
	 * Pushes one char back for the next read. Implementations may ignore it or refuse a second
	 * pending char.
	 */
	public void unread(int ch) throws IOException ;
				
	public int read() throws IOException;
	
	public int read(char[] cbuf, int off, int len) throws IOException ;
	
	public boolean markSupported() ;
	
	public void mark(int readAheadLimit) throws IOException;		
	
	public void reset() throws IOException;
	
	public long skip(long n) throws IOException;
}
