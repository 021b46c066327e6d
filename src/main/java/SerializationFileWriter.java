/*
 * Writes characters as tokens: printable ASCII other than '~' and whitespace goes out as itself,
 * and anything else as '~' followed by four lowercase hex digits, which
 * SerializationFileReader.readToken reverses.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class SerializationFileWriter extends BufferedWriter {
  static final int escaping_character = '~';

  public SerializationFileWriter(String filename) throws IOException {
    super(new FileWriter(filename));
  }

  public static boolean tokenWritable(int chr) {
    if (chr == escaping_character) return false;
    if (Character.isWhitespace(chr)) return false;
    if (chr < 32 || chr > 127) return false;
    return true;
  }

  public void writeToken(int chr) throws IOException {
    if (!tokenWritable(chr)) {
      write(escaping_character);
      String code = Integer.toHexString(chr);
      while (code.length() < 4) code = "0" + code;
      write(code);
    } else {
      write(chr);
    }
  }

  public void writeTrimmedLine(String s) throws IOException {
    // The leading space and trailing newline keep the line apart from the tokens around it.
    write(" "); write(s.trim()); write("\n");
  }
}
