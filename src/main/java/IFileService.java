/*
 * Loads a user's earlier problem texts and stores a new list of problems for that user.
 */
import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface IFileService {

    Set<String> loadAllProblemHistory(User user) throws IOException;

    void saveProblems(User user, List<Equation> problems) throws IOException;
}
