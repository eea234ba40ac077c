/*
 * Exercises the whole program by feeding it console lines in a child JVM, and the problem
 * generator directly. Each program run works in a temporary folder, so saved papers are inspected
 * there. The generator tests check per-level expression shape and that repeated batches never
 * reuse earlier texts.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationTest {

    @TempDir
    Path dir;

    // 在子 JVM 中运行整个程序，逐行输入
    private String run(String... lines) throws Exception {
        // Runs the compiled classes with the temporary folder as working directory, so relative
        // paper paths land there.
        Process process = new ProcessBuilder("java", "-cp", new File("target/classes").getAbsolutePath(), "Application")
                .directory(dir.toFile()).start();
        process.getOutputStream().write(String.join("\n", lines).getBytes());
        // Closing stdin marks end of input; readAllBytes then waits until the program's output
        // stream closes.
        process.getOutputStream().close();
        return new String(process.getInputStream().readAllBytes());
    }

    @Test
    void logsInOnlyWithPresetAccount() throws Exception {
        String out = run("张三1", "张三1 1", "赵六 123", "张三1 123");
        assertTrue(out.contains("输入格式错误"));
        // Three pieces from split mean the message appeared twice, once for each wrong pair.
        assertEquals(3, out.split("用户名或密码错误").length);
        assertTrue(out.contains("欢迎您，张三1。\n当前选择为小学"));
    }

    @Test
    void switchesLevelLogsOutAndExits() throws Exception {
        String out = run("李四1 123", "切换为高中", "-1", "exit");
        assertTrue(out.contains("为初中出题") && out.contains("为高中出题") && out.contains("李四1 已退出登录"));
        assertTrue(out.endsWith("程序已退出。\n"));
    }

    @Test
    void savesPapersThatRepeatNoEarlierProblem() throws Exception {
        String out = run("王五1 123", "9", "31", "abc", "10", "-1", "exit");
        // Both 9 and 31 are rejected before 10 is accepted.
        assertEquals(3, out.split("必须在10到30之间").length);
        assertTrue(out.contains("无效的选项") && out.contains("\n10. "));
        assertTrue(run("王五1 123", "30", "-1", "exit").contains("共找到 10 道"));
        Set<String> saved = new HashSet<>();
        for (File paper : dir.resolve("papers/王五1").toFile().listFiles()) {
            Files.readAllLines(paper.toPath()).forEach(line -> saved.add(line.replaceFirst("\\d+\\. ", "")));
        }
        saved.remove("");
        // Both runs' papers together give 10 plus 30, that is 40 distinct problems, once blank
        // lines are removed.
        assertEquals(40, saved.size());
    }

    @Test
    void eachLevelKeepsItsRule() {
        // Matches one term: an optional opening bracket, an optional root or trig prefix, a number
        // 1 to 100, an optional square and an optional closing bracket.
        String term = "\\(?(√|sin|cos|tan)?(100|[1-9]\\d?)²?\\)?";
        Map<String, String> rules = Map.of("小学", "[^²√a-z]+ [-+*/] .*", "初中", ".*[²√].*", "高中", ".*(sin|cos|tan).*");
        rules.forEach((level, rule) -> {
            for (Equation equation : new ProblemGenerator(level).generate(300, Set.of())) {
                String text = equation.toString();
                assertTrue(text.matches(term + "( [-+*/] " + term + "){0,4} =") && text.matches(rule), text);
            }
        });
    }

    @Test
    void neverRepeatsHistoryOrItself() {
        ProblemGenerator generator = new ProblemGenerator("高中");
        Set<String> history = new HashSet<>();
        generator.generate(1000, Set.of()).forEach(problem -> history.add(problem.toString()));
        // Each add must return true, so the second batch shares no text with the first or with
        // itself.
        generator.generate(1000, history).forEach(problem -> assertTrue(history.add(problem.toString())));
        assertEquals(2000, history.size());
    }
}
