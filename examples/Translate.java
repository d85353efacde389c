import com.lanvebex.EKLEngine.EKLInterpreter;
import com.lanvebex.parser.ekl.EKLParser;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Prints the Java class that the EKL rule in the file named on the command line becomes.
 */
public class Translate {
    public static void main(String[] args) throws Exception {
        EKLInterpreter interpreter = new EKLInterpreter();
        try (InputStream in = new FileInputStream(args[0])) {
            // The parser hands each construct of the rule to the interpreter, which then holds the
            // class that toJava prints.
            EKLParser.parse(in, interpreter);
        }
        System.out.print(interpreter.toJava());
    }
}
