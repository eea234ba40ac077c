/*
 * Builds random arithmetic expressions whose shape depends on the level given at construction, and
 * returns them as a batch with no repeats. generate keeps drawing from expression() until it has
 * count problems whose text is in neither the history nor the batch so far. Operands are 1 to 100,
 * joined by random operators, optionally decorated and bracketed.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ProblemGenerator implements IProblemGenerator {

    private static final String[] OPERATORS = {"+", "-", "*", "/"};
    private static final String[] TRIGONOMETRY = {"sin", "cos", "tan"};

    private final String level;
    private final Random random = new Random();

    public ProblemGenerator(String level) {
        this.level = level;
    }

    @Override
    public List<Equation> generate(int count, Set<String> history) {
        // Copies history so the caller's set is not modified while new texts are recorded.
        Set<String> used = new HashSet<>(history);
        List<Equation> problems = new ArrayList<>();
        // A count of zero or less returns an empty list at once.
        while (problems.size() < count) {
            Equation equation = new Equation(expression());
            // add returns false for a text already seen, so that draw is discarded and retried.
            if (used.add(equation.toString())) {
                problems.add(equation);
            }
        }
        return problems;
    }

    private String expression() {
        boolean primary = "小学".equals(level);
        // 小学至少两个操作数，其余学段 1 到 5 个
        int size = primary ? 2 + random.nextInt(4) : 1 + random.nextInt(5);
        List<String> terms = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            terms.add(String.valueOf(1 + random.nextInt(100)));
        }
        if (!primary) {
            // Exactly one term is decorated at non-primary levels.
            int i = random.nextInt(size);
            if ("初中".equals(level)) {
                terms.set(i, random.nextBoolean() ? terms.get(i) + "²" : "√" + terms.get(i));
            } else {
                // Any level other than the two named ones gets a trig prefix, such as "cos42".
                terms.set(i, TRIGONOMETRY[random.nextInt(TRIGONOMETRY.length)] + terms.get(i));
            }
        }
        // 三个及以上操作数时，随机用括号括住相邻两个
        if (size > 2 && random.nextBoolean()) {
            // start ranges 0 to size-2, so start+1 stays in range; with 3 terms and start 1 the
            // text reads "a op (b op c)".
            int start = random.nextInt(size - 1);
            terms.set(start, "(" + terms.get(start));
            terms.set(start + 1, terms.get(start + 1) + ")");
        }
        StringBuilder text = new StringBuilder(terms.get(0));
        for (int i = 1; i < size; i++) {
            // Each gap picks its operator independently.
            text.append(' ').append(OPERATORS[random.nextInt(OPERATORS.length)]).append(' ').append(terms.get(i));
        }
        return text.toString();
    }
}
