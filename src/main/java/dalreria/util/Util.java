/*
 * Static helpers for rewriting strings by prefix, suffix or character, copying and probing files,
 * setting GridBagLayout constraints, finding a component's Frame, hex encoding and decoding,
 * tolerant number and list parsing, stack-trace capture, bit tests and class checks. The prefix
 * and suffix methods build on one another, and the hex writers share hexCode and the parseHex
 * digit table. Two nested predicates and a replacing Function are also offered as shared instances
 * or for construction.
 */
package dalreria.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.StringTokenizer;

public class Util {

	/**
	 * Uses lastIndexOf, so the cut falls at the last occurrence anywhere, not only at the end:
	 * stripSuffix("a.txt.bak", ".txt") gives "a".
	 */
	public static String stripSuffix(String s, String suffix) {
		int suffixIndex;
		if ((suffixIndex = s.lastIndexOf(suffix)) != -1)
			return s.substring(0, suffixIndex);
		else
			return s;
	};
	
	/**
	 * newSuffix is appended even when oldSuffix is absent: replaceSuffix("a", ".x", ".y") gives
	 * "a.y".
	 */
	public static String replaceSuffix(String s, String oldSuffix, String newSuffix) {
		return stripSuffix(s, oldSuffix)+newSuffix;
	}
	
	/**
	 * The prefix is stripped only when its last occurrence is at index 0, so stripPrefix("abab",
	 * "ab") returns "abab" unchanged.
	 */
	public static String stripPrefix(String s, String prefix) {
		int prefixIndex;
		if ((prefixIndex = s.lastIndexOf(prefix)) == 0)
			return s.substring(prefix.length());
		else
			return s;
	};
	
	/**
	 * newPrefix is always prepended, whether or not oldPrefix matched.
	 */
	public static String  replacePrefix(String s, String oldPrefix, String newPrefix) {
		return newPrefix+stripPrefix(s, oldPrefix);
	}
	
	/**
	 * The suffix goes first, so the prefix test runs on the shortened string.
	 */
	public static String stripPrefixSuffix(String s, String prefix, String suffix) {
		return stripPrefix(stripSuffix(s, suffix), prefix);
	}

	/**
	 * Arguments are destination first, then source. Copies byte by byte; an IOException, such as a
	 * missing source or a failed write, reaches the caller.
	 */
	public static void copyFile(String output, String input) throws IOException {
		File inputFile = new File(input);
		File outputFile = new File(output);
		FileInputStream in = new FileInputStream(inputFile);
		// The output is opened inside this try so that the input stream still closes if creating
		// the output fails.
		try {
			FileOutputStream out = new FileOutputStream(outputFile);
			try {
				int c;

				while ((c = in.read()) != -1) out.write(c);
				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Argument order is both old parts, then both new parts; the suffix is replaced before the
	 * prefix.
	 */
	public static String replacePrefixSuffix(String s, 
																					 String oldPrefix, String oldSuffix,
																					 String newPrefix, String newSuffix) {
		return replacePrefix(replaceSuffix(s, oldSuffix, newSuffix), oldPrefix, newPrefix);
	}
	
  /**
   * Maps each character found in oldList to the character at the same index in newList, like tr:
   * translate("a-b", "-", "_") gives "a_b". A matched index past the end of newList throws
   * StringIndexOutOfBoundsException.
   */
  public static String translate(String orig, String oldList, String newList) {
    StringBuffer s = new StringBuffer(orig.length());
    for (int i=0; i<orig.length(); i++) {
      int j;
      if ((j = oldList.indexOf(orig.charAt(i))) >= 0)
				s.append(newList.charAt(j));
      else
				s.append(orig.charAt(i));
    }
    return s.toString();
  }

  /**
   * Each occurrence of c becomes the whole replacement string; an empty replacement deletes c. The
   * 2n capacity is only a starting size.
   */
  public static String replace(String orig, char c, String replacement) {
    int n = orig.length();
    StringBuffer s = new StringBuffer(2*n);
		
    for (int i=0; i<n; i++) {
      char d = orig.charAt(i);
      if (d == c) s.append(replacement);
      else s.append(d);
    }
    return s.toString();
  }

	public static boolean fileExists(String filename) {
		return (new File(filename)).exists();
	}

	/**
	 * prefix is used as the parent directory of filename.
	 */
	public static boolean fileExists(String prefix, String filename) {
		return (new File(prefix, filename)).exists();
	}

  public static void setConstraints(GridBagLayout gb, Component component, 
	int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, 
	int fill, int anchor, Insets insets) {
		// A fresh constraints object per call, so no settings carry over between components.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.gridwidth = gridwidth;
		constraints.gridheight = gridheight;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		constraints.fill = fill;
		constraints.anchor = anchor;
		constraints.insets = insets;
		gb.setConstraints(component, constraints);
  }

  public static void setConstraints(GridBagLayout gb, Component component, 
	int gridx, int gridy, int gridwidth, int gridheight) {
		// Defaults: no extra weight, no fill, northwest anchor, zero insets.
		setConstraints(gb, component, gridx, gridy, gridwidth, gridheight,
			0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(0, 0, 0, 0));
  }

  public static Frame getFrame(Component component) {
    if (component instanceof Frame) return (Frame)component;
    // Walks up the parent chain until the parent is a Frame; a component with no Frame ancestor
    // runs off the top to null.
    while (component != null && !(component.getParent() instanceof Frame))
      component = component.getParent();
    if (component == null) return null;
    return (Frame)component.getParent();
  }

  // Returns hex dump of byte[], passed as String ...
  public static String hexDump(byte[] bs) {
    StringBuffer b = new StringBuffer();
    // Each byte is written as "0x" plus two lowercase digits and a space, trailing space included:
    // {1, -1} gives "0x01 0xff ".
    for (int i=0; i<bs.length; i++) {
      b.append(hexDump(bs[i]));
      b.append(" ");
    }
    return b.toString();
  }

  // Returns hex dump of byte, passed as String ...
  public static String hexDump(byte c) {
		// Masking before shifting avoids sign extension, so byte -1 splits into nibbles 15 and 15,
		// not -1.
		return new StringBuffer("0x")
			.append(Util.hexCode((byte)((c&0xf0)>>4)))
			.append(Util.hexCode((byte)((c&0x0f))))
			.toString();
  }

  // Returns hex dump of color, passed as String ...
  public static String hexDump(Color x) {
		// Alpha is ignored; Color(255, 0, 16) gives "0xff0010".
		int red   = x.getRed();
		int green = x.getGreen();
		int blue  = x.getBlue();
		String
			reds = ""+Util.hexCode((byte)((red&0xf0)>>4))+""+Util.hexCode((byte)(red&0x000f)),
			greens = ""+Util.hexCode((byte)((green&0xf0)>>4))+""+Util.hexCode((byte)(green&0x000f)),
			blues = ""+Util.hexCode((byte)((blue&0xf0)>>4))+""+Util.hexCode((byte)(blue&0x000f));
		return new StringBuffer("0x")
			.append(reds)
			.append(greens)
			.append(blues)
			.toString();
		
  }

  // return the (hex) character corresponding to an unsigned byte in the range of 0 to 15
  private static char hexCode(byte b) {
		// Values outside 0 to 15 fall through to '_'.
		switch(b) {
		case  0: return '0';
		case  1: return '1';
		case  2: return '2';
		case  3: return '3';
		case  4: return '4';
		case  5: return '5';
		case  6: return '6';
		case  7: return '7';
		case  8: return '8';
		case  9: return '9';
		case 10: return 'a';
		case 11: return 'b';
		case 12: return 'c';
		case 13: return 'd';
		case 14: return 'e';
		case 15: return 'f';
    }
    return '_';
  }

	// return the two (hex) characters of a byte, without prefix
	private static String hexCodeStr(byte b) {
		byte x = (byte)((b&0xF0)>>4);
		byte y = (byte)(b&0x0F);
		return new StringBuffer()
			.append(hexCode(x))
			.append(hexCode(y))
			.toString();
	}

	/**
	 * Two uppercase digits per byte, no separators: {10, -1} gives "0AFF".
	 */
	public static String toHexString(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length*2);
		for (int i=0; i<b.length; i++)
			sb.append(hexCodeStr(b[i]));
		return sb.toString().toUpperCase();
	}

	public static String toHexString(String s) {
		// getBytes uses the platform default charset, so the result depends on it.
		return toHexString(s.getBytes());
	} 

	/**
	 * A digit's position in this string is its value; only uppercase digits are listed.
	 */
	private static String parseHex = "0123456789ABCDEF";

	// precondition: s.length()==2
	public static byte parseHexByte(String s) {
		// Combines the two digit positions as high and low nibble: "1F" gives (1<<4)|15 = 31, and
		// "FF" gives 255, cast to byte -1.
		return (byte)((parseHex.indexOf(s.charAt(0))<<4) | parseHex.indexOf(s.charAt(1)));
	}

	/**
	 * Returns null for odd length or any non-hex character; lowercase is accepted through
	 * toUpperCase, and "" gives an empty array.
	 */
	public static byte[] parseHexString(String s) {
		int size = s.length();
		if (size%2!=0) return null;
		try {
			String s1 = s.toUpperCase();
			byte[] b = new byte[size/2];
			for (int i=0; i<size; i+=2) {
				if (parseHex.indexOf(s1.charAt(i)) < 0 || parseHex.indexOf(s1.charAt(i+1)) < 0)
					return null;
				b[i/2] = parseHexByte(s1.substring(i, i+2));
			}
			return b;
		}	catch (NumberFormatException x) {
			return null;
		}
	}

  /**
   * Null or unparsable input yields 0; Integer.valueOf does not trim, so " 12" also yields 0.
   */
  public static int getInt(String s) {
		if (s != null) {
			try {
				return Integer.valueOf(s);
			} catch (NumberFormatException x) {
				return 0;
			}
		} else return 0;
	}

	public static dalreria.util.List stringToList(String s) {
		dalreria.util.ListS.list();
		try {
			// Checked read and reflection failures are rethrown below as an unchecked Error
			// carrying the original message.
			return TextS.static_ReadList(s, new dalreria.io.StringMarkedInputStream(s));
		} catch (TextReadException x) {
			throw new Error("Util.stringToList: "+x.toString());
		} catch (IllegalAccessException x) {
			throw new Error("Util.stringToList: "+x.toString());
		} catch (InstantiationException x) {
			throw new Error("Util.stringToList: "+x.toString());
		}
	}

	// comma seperated list of strings -> array of strings
	public static String[] stringToStringList(String s) {
		// StringTokenizer skips empty fields and each token is trimmed: "a,,b" and "a, b" both
		// give {"a", "b"}, and "" gives an empty array.
		StringTokenizer st = new StringTokenizer(s, ",");
		String[] x = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			x[i++] = st.nextToken().trim();
		}
		return x;
	}

	/* ******************************************************** */

	public static String stackTrace(Throwable x) {
		// Captures the same text printStackTrace would print, as a String.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		x.printStackTrace(pw);
		return sw.toString();
	}

	/* ******************************************************** */

	public static class ReplaceFunction extends Function {
	
		/**
		 * replacant is matched by identity, not equals.
		 */
		private Object replacant, replacement;
		private Function factory = null;
	
		public ReplaceFunction(Object replacant, Object replacement) {
			this.replacant = replacant;
			this.replacement = replacement;
		}

		public ReplaceFunction(Object replacant, Function factory) {
			this.replacant = replacant;
			this.replacement = null;
			this.factory = factory;
		}
		
		/**
		 * A distinct but equal object passes through unchanged; when a factory is set it takes
		 * precedence and is called with the matched object each time.
		 */
		public Object func(Object o) {
			if (o == replacant) {
				if (factory != null)
					return factory.func(o);
				else
					return replacement;
			} else return o;
		}
	}

	/**
	 * test a bit in a long-int, does the same as 
	   BigInteger bx = x;
       return bx.testBit(n);
	 */
	public static boolean testBit(long x, int n) {
		// Uses two's complement, so for negative x every bit above 63 reads as set: testBit(-1,
		// 100) is true, testBit(5, 2) is true.
		return BigInteger.valueOf(x).testBit(n);
	}

	/**
	 * test bits by value instead of using an index to identify the bit.
	 * the return value is either 0 or the given value
	 */

	public static long testBitsByValue(long x, long bs) {
		// Returns bs only when every bit set in bs is also set in x: x = 13, bs = 5 gives 5; bs =
		// 3 gives 0.
		BigInteger lx = BigInteger.valueOf(x), ly = BigInteger.valueOf(bs);
		if (lx.and(ly).equals(ly))
			return bs;
		else
			return 0;
	}

	public static Boolean getBoolean(boolean b) {
		if (b) return Boolean.TRUE;
		else return Boolean.FALSE;
	}

	/**
	 * @param x first object
	 * @param y second object
	 * @return true if both objects are of the same type, false otherwise
	*/
	public static boolean sameType(Object x, Object y) {
		// Mutual isInstance holds only for the exact same class, so a subclass and its superclass
		// give false.
		if (x.getClass().isInstance(y) && y.getClass().isInstance(x))
			return true;
		else 
			return false;
	}

	/**
	 * 
	 * @param x - object
	 * @param s - (sub-)type
	 * @return true if x is a subtype of s
	 */
	public static boolean subType(Object x, Object s) {
		// True when x's class is s's runtime class or a subclass of it; a null x gives false.
		return s.getClass().isInstance(x);
	}
	
	/* **************************************************************** */
	/* two straightforward predicates on strings                    */

		static public class StringEqualsPredicate implements Pred2 {
		public boolean pred(Object x, Object y) {
				// x must be a String; y is compared with equals, so any other type or null gives
				// false.
				return ((String)x).equals(y);
			}
		}

		public static  Pred2 stringEqualsPredicate = new StringEqualsPredicate();

		static public class StringLessThanPredicate implements Pred2 {
		public boolean pred(Object x, Object y) {
				// True only for strictly lexicographically smaller, by String.compareTo; equal
				// strings give false.
				if ( ((String)x).compareTo((String)y) >= 0)
					return false;
			    else
					return true;
			}
		}

  	public static  Pred2 stringLessThanPredicate = new StringLessThanPredicate();
}
