package com.telnorio.t3series.util.i18n;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This is a tool for round-trip conversion between native
 * and ASCII representations of characters in text.  Round-trip
 * conversion works for characters for all locales, not just the
 * current default locale for this Java virtual machine.
 * 
 */
public class Native2Ascii {
	private static final String[] messages = {
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")) };
	
  private Native2Ascii() {}

  /**
   * Converts the contents of a file from native encoding
   * to ASCII with \\u???? escapes for non-ASCII chars.
   * @param in The name of the file to be converted
   * @return A string in which all of the non-ASCII chars
   *         have been escaped.
   * @throws IOException
   */
  public static String nativeToAscii(File in) throws IOException {
    return nativeToAscii(in, null);
  }

  /**
   * Converts the contents of a file from native encoding
   * to ASCII with \\u???? escapes for non-ASCII chars.
   * @param in The name of the file to be converted
   * @param encoding The encoding to convert from (if null, uses default encoding).
   * @return A string in which all of the non-ASCII chars
   *         have been escaped.
   * @throws IOException
   */ 
  public static String nativeToAscii(File in, String encoding)
    throws IOException {
    char[] newLine=System.getProperty(messages[1]).toCharArray();
    BufferedReader reader = null;
    
    try {
      reader = (encoding == null) ?  new BufferedReader(new InputStreamReader(new FileInputStream(in))) : new BufferedReader(new InputStreamReader(new FileInputStream(in), encoding));
      StringBuffer outputBuffer= new StringBuffer();
      for(String line=reader.readLine();line!=null;line=reader.readLine()){
        outputBuffer.append(nativeToAscii(line));
        outputBuffer.append(newLine);
      }
      return outputBuffer.toString();
    } catch (IOException e) {
      throw e;
    } finally {
      try {
        if (reader!=null) reader.close();
      } catch (IOException io) {
        throw io;
      }
    }
  }

  /**
   * Converts non-ASCII chars in a string to \\u???? escapes.
   * @param s A string to be converted
   * @return A string in which all of the non-ASCII chars
   *         have been escaped.
   */
  public static String nativeToAscii(String s) {
    char ch;
    if (s == null) {
			return(null);
		}
		StringBuffer b= new StringBuffer(60 + s.length());
		for(int i=0; i < s.length(); i++) {
			ch = s.charAt(i);
			if (ch > '~') {
				b.append(messages[0]);
				String hex = Integer.toHexString(ch);
				int len = hex.length();
				for(int zero = len; zero < 4; zero++) {
					b.append('0');
				}
				b.append(hex);
			} else {
				b.append(ch);
			}
		}
		return(b.toString());
  }
  
  /**
   * Looks for non-Latin chars represented in ASCII as
   * \\u???? sequences (but also translates other standard
   * escape sequences such as \\t).  Obviously, these
   * characters are converted back to their native encodings.
   * @param s A string to be converted
   * @return A string in which escaped chars have
   *         been restored to their native representation.
   */
  public static String asciiToNative(String s) {
    if (s == null) {
			return(null);
		}
		StringBuffer b = new StringBuffer(s.length());
		char ch;
		boolean isEscape = false;
		for(int i=0; i < s.length(); i++) {
			ch = s.charAt(i);
			if (isEscape) {
				switch( ch ) {
					case 'f':
						ch = '\f';
						break;
					case 'n':
						ch = '\n';
						break;
					case 'r':
						ch = '\r';
						break;
					case 't':
						ch = '\t';
						break;
					case 'u':
						ch = (char)Integer.parseInt(s.substring(i+1, i+5), 16);
						i+=4; // skip the rest of the encoded character
						break;
					default:
						break;
				}
				isEscape = false;
			} else {
				isEscape = ch == '\\';
			}
			if (!isEscape) {
				b.append(ch);
			}
		}
		return b.toString();
  }

  /**
   * Reads an ASCII file, converts \\u???? escapes to their
   * native single-char representation and returns a string
   * containing the native characters.
   * @param inFile A file containing ASCII to be converted
   * @return A string with escaped sequences translated
   *         to their single-char representation.
   * @throws IOException
   */
  public static String asciiToNative(File inFile) throws IOException {
	    return asciiToNative(inFile, null);
	}

  /**
   * Reads an ASCII file, converts \\u???? escapes to their
   * native single-char representation and returns a string
   * containing the native characters.
   * @param inFile A file containing ASCII to be converted
   * @param encoding The encoding to convert from (if null, uses default encoding).
   * @return A string with escaped sequences translated
   *         to their single-char representation.
   * @throws IOException
   */
  public static String asciiToNative(File inFile, String encoding) throws IOException {
    char[] newLine=System.getProperty(messages[2]).toCharArray();
    BufferedReader reader = null;
    
    try {
      reader = (encoding == null) ?  new BufferedReader(new InputStreamReader(new FileInputStream(inFile))) : new BufferedReader(new InputStreamReader(new FileInputStream(inFile), encoding));
      StringBuffer outputBuffer= new StringBuffer();
      for(String line=reader.readLine();line!=null;line=reader.readLine()){
        outputBuffer.append(asciiToNative(line));
        outputBuffer.append(newLine);
      }
      return outputBuffer.toString();
    } catch (IOException e) {
      throw e;
    } finally {
      try {
        if (reader != null)
          reader.close();
      } catch (IOException io) {
        throw io;
      }
    }
  }

  /**
   * This main() method is provided for command-line use.
   * If invoked without arguments, it prints USAGE info
   * to standard out.  Otherwise, it prints either
   * native or ASCII content to standard out depending on
   * the presence of a reverse-conversion flag.
   * @param argv command-line arguments: [flag] infile [encoding]
   * @exception IOException
   */
  public static void main(String argv[]) throws IOException {
    if (argv.length == 0) {
      System.out.println(messages[3]);
      return;
    }

    boolean reverse = false;
    String fileName = argv[0];
    if (messages[5].equals(fileName)) {
       reverse=true;
       if (argv.length == 1) {
         System.out.println(messages[4]);
         return;
       }
       fileName = argv[1];
    }

    File inFile = new File(fileName);
    String encoding = null;
    if (argv.length > 1 && !reverse)
      encoding = argv[1];
    else if (argv.length > 2)
      encoding = argv[2];
    BufferedReader in;
    in = (encoding == null)
    		   ? new BufferedReader(new InputStreamReader(new FileInputStream(inFile)))
    		   : new BufferedReader(new InputStreamReader(new FileInputStream(inFile), encoding));
    for(String line=in.readLine(); line != null; line=in.readLine()) {
        if (reverse) {
          System.out.println(asciiToNative(line));
        } else {
          System.out.println(nativeToAscii(line));
        }
    }
  }
  private static char[] toChars(String str) {
		char[] cs=str.toCharArray();
		if(cs.length<2){
			cs[0]=(char)(cs[0]^0x17);
		}
		return cs;
	}

	private static String decode(char[] str) {
		for(int i=0, length=str.length; i<length; i++){
			str[i]=(char)(str[i]^new int[]{24,7,72,67,23}[i%5]);
		}
		return new String(str).intern();
	}

}
