/*
 * Produces the requested number of problems, none equal to a text in history.
 */
import java.util.List;
import java.util.Set;

public interface IProblemGenerator {

    List<Equation> generate(int count, Set<String> history);
}
