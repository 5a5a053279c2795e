package dalreria.io;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * This buffer reads an entire input file into a string.  The client
 * can then take that contents and use it.
 */
public class FileInputBuffer
{
	FileReader reader;
	int   fileSize;

	public FileInputBuffer (String fileName)
		throws IOException
	{
	    this (new File(fileName));
	}

	public FileInputBuffer (String path, String fileName)
		throws IOException
	{
	    this (new File(path, fileName));
	}

	public FileInputBuffer (File file)
		throws IOException
	{
		// The length is taken once, at construction, and sizes the char buffer in read.
		fileSize = (int) file.length();
		reader = new FileReader (file);
	}

	public String read ()
		throws IOException
	{
		// allocate a char array of the file's size
		char[] fileBytes = new char [fileSize];

		// read the file in a loop until its all gone
		int bytesRead = 0;

		// A read may return fewer chars than asked. With multi-byte encodings the file has fewer
		// chars than bytes, so the loop ends on -1 and the result is trimmed to bytesRead.
		try {
		while (bytesRead < fileSize) {
			int count = reader.read (fileBytes, bytesRead, fileSize - bytesRead);
			if (count < 0)
				break;
			bytesRead += count;
		}

		} finally {
		// close the input FileReader
		reader.close();
		}

		// return the chars read as a string...
		return (new String(fileBytes, 0, bytesRead));
	}
}
