/*
 * Persists generated papers per user and reads them back as a set of problem texts for duplicate
 * checking. saveProblems numbers each problem, separates entries with blank lines and writes them
 * to a file named by the current second. loadAllProblemHistory reverses that numbering, so its
 * strings match Equation.toString() and a generator can reject repeats.
 */
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileService implements IFileService {

    private static final DateTimeFormatter FILE_NAME = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss'.txt'");

    @Override
    public Set<String> loadAllProblemHistory(User user) throws IOException {
        Set<String> history = new HashSet<>();
        Path folder = Path.of(user.getStoragePath());
        // A user with no saved papers yet gets an empty history.
        if (!Files.isDirectory(folder)) {
            return history;
        }
        try (DirectoryStream<Path> papers = Files.newDirectoryStream(folder, "*.txt")) {
            for (Path paper : papers) {
                for (String line : Files.readAllLines(paper)) {
                    // 去掉题号 "1. "，得到与 Equation.toString() 相同的文本
                    if (!line.isBlank()) {
                        // Blank separator lines are skipped; "3. 5 + 7 =" is stored as "5 + 7 =".
                        history.add(line.replaceFirst("^\\d+\\. ", ""));
                    }
                }
            }
        }
        return history;
    }

    @Override
    public void saveProblems(User user, List<Equation> problems) throws IOException {
        // Creates the folder and any missing parents before writing.
        Path folder = Files.createDirectories(Path.of(user.getStoragePath()));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < problems.size(); i++) {
            // Numbering starts at 1, so the first entry reads "1. ".
            text.append(i + 1).append(". ").append(problems.get(i)).append("\n\n");
        }
        // 同一秒内再次保存时追加到该文件，不覆盖已有试卷
        Path paper = folder.resolve(LocalDateTime.now().format(FILE_NAME));
        Files.writeString(paper, text, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
