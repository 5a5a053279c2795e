package dalreria.io;

import java.io.IOException;
import java.io.StringReader;

/**
 * A string reader with a one character pushback buffer.
 *
 */

public class StringMarkedInputStream extends StringReader
	implements MarkedBufferedInputStream
{
	private int pushbackChar;
	private int markedPushbackChar;
	private boolean pushed=false;
	private boolean pushbackCharMarked=false;

	public StringMarkedInputStream(String str) 
	{
		super(str) ;
	}
 	
	public void unread(int ch)throws IOException
	{
		// Only one char may be pending; a second unread before a read throws.
		if (pushed)
			throw new IOException("Pushback buffer overflow");
		
		pushbackChar = ch;
		pushed = true;
	}
						
	public int read() throws IOException
	{
		if (pushed) {
			pushed = false ;
			return pushbackChar;
		}
		
		return super.read();
	}

	public int read(char[] cbuf, int off, int len) throws IOException 
	{
		boolean hadPushback = false;
		// With len 0 the pending char is left in place.
		if (pushed && len > 0) {
			pushed = false;
			cbuf[off] = (char)pushbackChar;
			off++;
			len--;
			hadPushback = true;
		}

		int count = super.read(cbuf, off, len);
		// The pushed char counts as read, so at end of string 1 is returned instead of -1 and that
		// char is not lost.
		if (hadPushback)
			return count < 0 ? 1 : count + 1;
		return count;
	}
	
	public void mark(int readAheadLimit) throws IOException
	{		
		// A char pending at mark time is saved so reset can restore it; the saved copy is used by
		// one reset only. With none pending, an earlier mark's copy is dropped.
		pushbackCharMarked = pushed ;
		markedPushbackChar = pushbackChar ;

		super.mark(readAheadLimit);
	}
	
	public void reset() throws IOException {
		// A char unread after the mark is dropped, as the reader reads it again from the mark.
		pushed = pushbackCharMarked ;
		if (pushbackCharMarked) {
			pushbackChar = markedPushbackChar ;
			pushbackCharMarked = false ;
		}

		super.reset();
	}
	
}
