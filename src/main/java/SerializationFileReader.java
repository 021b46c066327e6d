/*
 * Reads a character stream one token at a time: it skips whitespace and decodes '~' followed by
 * four hex digits into a single character, which undoes SerializationFileWriter's encoding.
 * readTrimmedLine returns whole lines without surrounding blanks.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SerializationFileReader extends BufferedReader {
  static final int escaping_character = '~';

  public SerializationFileReader(String filename) throws FileNotFoundException {
    super(new FileReader(filename));
  }

  public int readToken() throws IOException {
    int chr;
    do {
      chr = read();
      // End of input is an error here, never a token.
      if (chr < 0) throw new IOException();
    } while (Character.isWhitespace(chr));

    if (chr == escaping_character) {
      String hexcode = "" + Character.toUpperCase((char)(read()));
      hexcode = hexcode + Character.toUpperCase((char)(read()));
      hexcode = hexcode + Character.toUpperCase((char)(read()));
      hexcode = hexcode + Character.toUpperCase((char)(read()));
      // read() gives -1, seen here as '\uffff', when the input ends inside the code.
      if (hexcode.indexOf('\uffff') >= 0) throw new IOException();
      // E.g. "~0020" yields 32, a space; characters that are not hex digits make parseInt throw
      // NumberFormatException.
      chr = Integer.parseInt(hexcode, 16);
    }

    return chr;
  }

  public String readTrimmedLine() throws IOException {
    return readLine().trim();
  }
}
