/*
 * Writes a whole string to a file. The constructor opens the file with FileOutputStream, which
 * truncates it, and write encodes the string with the platform default charset.
 */
package dalreria.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This buffer puts out a string to a file.
 */
public class FileOutputBuffer
{
	FileOutputStream stream;
	int   fileSize;
	
	public FileOutputBuffer (String fileName)
		throws IOException
	{
	    this (new File(fileName));
	}

	public FileOutputBuffer (String path, String fileName)
		throws IOException
	{
	    this (new File(path, fileName));
	}

	public FileOutputBuffer (File file)
		throws IOException
	{
		fileSize = (int) file.length();
		stream = new FileOutputStream (file);
	}

	public void write (String buf)
		throws IOException
	{
	  
		// Write the output

		byte[] outbuf = buf.getBytes();
		
		try
		{
			stream.write (outbuf);
		}
		finally
		{
			// Because the stream is closed here, each instance can be written only once.
			stream.close();
		}
	}
}
