import java.nio.file.Files;
import java.nio.file.Paths;

import ru.dalvibex.ref.enlgen.free.StringDecoder;

/*
 * Decodes the file named by the first argument and prints the text.
 */
public class Decode {
	/**
	 * With no argument, args[0] throws ArrayIndexOutOfBoundsException before anything is read.
	 */
	public static void main(String[] args) throws Exception {
		byte[] data = Files.readAllBytes(Paths.get(args[0]));
		System.out.println(new StringDecoder().decodeString(data));
	}
}
