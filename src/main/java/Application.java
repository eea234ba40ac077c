/*
 * Runs a console loop that alternates between a login prompt and, once a session exists, a menu
 * for logging out, switching school level or generating a batch of problems. Login checks a
 * space-separated username and password through the auth service and stores the user in the
 * singleton session, whose current level and generator drive later prompts. Generation loads the
 * user's saved problem history, asks the session's generator for that many problems while passing
 * that history, prints them numbered and then saves them through the file service.
 */
import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Application {

    private final Scanner scanner;
    private final AuthService authService;
    private final SessionManager sessionManager;
    private final IFileService fileService;

    // 匹配 "切换为小学/初中/高中" 命令，并捕获目标学段
    private static final Pattern SWITCH_COMMAND_PATTERN = Pattern.compile("^切换为(小学|初中|高中)$");

    /**
     * The user repository is only handed to the auth service; no field keeps it, so login is its
     * sole path in this class.
     */
    public Application() {
        this.scanner = new Scanner(System.in);
        // 实例化所有需要的组件
        IUserRepository userRepository = new UserRepository();
        this.fileService = new FileService();
        this.authService = new AuthService(userRepository);
        // 通过单例模式获取 SessionManager
        this.sessionManager = SessionManager.getInstance();
    }

    public void run() {
        System.out.println("欢迎使用中小学数学卷子自动生成程序！");

        // 主循环
        try{
            // The loop ends only through System.exit on "exit"; a file access error is reported and
            // the session goes on; any other exception, such as running out of input, leaves it,
            // prints "error" and returns from run.
            while (true) {
                if (!sessionManager.isUserLoggedIn()) {
                    handleLoggedOutState();
                } else {
                    try {
                        handleLoggedInState();
                    } catch (IOException e) {
                        System.out.println("文件读写失败：" + e);
                    }
                }
            }
        }catch(Exception e) {
            System.out.println("error");

        }
    }

    private void handleLoggedOutState() {
        System.out.print("请输入用户名和密码（以空格隔开，输入 'exit' 退出程序）: ");
        String input = scanner.nextLine();

        if ("exit".equalsIgnoreCase(input.trim())) {
            System.out.println("感谢使用，程序已退出。");
            System.exit(0);
        }

        // Splitting on one space means extra spaces create empty parts: "alice  pw" gives
        // ["alice", "", "pw"], three parts, and is rejected as a format error.
        String[] credentials = input.split(" ");
        if (credentials.length != 2) {
            System.out.println("输入格式错误，请输入正确的用户名、密码。");
            return;
        }

        Optional<User> userOptional = authService.login(credentials[0], credentials[1]);
        if (userOptional.isPresent()) {
            sessionManager.startSession(userOptional.get());
            // The greeting echoes the typed name rather than reading it from the returned User.
            System.out.println("登录成功！欢迎您，" + credentials[0] + "。");
        } else {
            System.out.println("用户名或密码错误，请重试。");
        }
    }

    private void handleLoggedInState() throws IOException {
        String currentLevel = sessionManager.getCurrentLevel();
        System.out.printf("当前选择为%s出题。请输入生成题目数量（10-30），或输入 '切换为XX'，或输入 '-1' 退出登录：%n", currentLevel);
        String input = scanner.nextLine().trim();

        // The checks run in this order, and isNumeric accepts digits only, so inputs such as "-5"
        // or "+12" fall through to the invalid-option branch.
        if ("-1".equals(input)) {
            handleLogout();
        } else if (isSwitchCommand(input)) {
            handleSwitchLevel(input);
        } else if (isNumeric(input)) {
            handleGenerateProblems(input);
        } else {
            System.out.println("无效的选项，请重新输入");
        }
    }

    private void handleLogout() {
        System.out.println("用户 " + sessionManager.getCurrentUser().getUsername() + " 已退出登录。");
        sessionManager.endSession();
    }

    /**
     * isSwitchCommand already matched, but matching again is what makes group 1, the captured
     * level text, readable; that text goes to the session unchanged.
     */
    private void handleSwitchLevel(String input) {
        Matcher matcher = SWITCH_COMMAND_PATTERN.matcher(input);
        if (matcher.matches()) {
            String level = matcher.group(1);
            if (level != null) {
                sessionManager.setCurrentGenerator(level);
                System.out.println("成功切换到 " + level + " 出题模式。");
            }
        }
    }

    /**
     * Input reaching here holds only digits, so parsing fails only when the value overflows int;
     * "99999999999" lands in the catch and gets the same range message as "5".
     */
    private void handleGenerateProblems(String input) throws IOException {
        int count;
        try {
            count = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            // 数字过大，超出 int 范围
            System.out.println("生成数量必须在10到30之间。");
            return;
        }
        if (count < 10 || count > 30) {
            System.out.println("生成数量必须在10到30之间。");
            return;
        }

        User currentUser = sessionManager.getCurrentUser();

        System.out.println("正在加载历史题目，请稍候...");
        Set<String> history = fileService.loadAllProblemHistory(currentUser);
        System.out.println("历史题目加载完毕。共找到 " + history.size() + " 道历史题目。");

        System.out.println("正在生成 " + count + " 道不重复的新题目...");

        // 直接从 sessionManager 获取 generator
        IProblemGenerator generator = sessionManager.getCurrentGenerator();
        // The history set lets the generator avoid problems already saved for this user; the loop
        // below numbers whatever list comes back, starting at 1.
        List<Equation> newProblems = generator.generate(count, history);


        for (int i = 0; i < newProblems.size(); i++) {
            System.out.println((i + 1) + ". " + newProblems.get(i));
            System.out.println();
        }

        System.out.println("题目生成完毕，正在保存到文件...");
        // Problems are printed before saving, so a failed save still shows them but stores nothing.
        fileService.saveProblems(currentUser, newProblems);
        System.out.println("保存成功！新的题目已存储在用户目录 " + currentUser.getStoragePath() + " 下。");
    }

    private boolean isSwitchCommand(String input) {
        return SWITCH_COMMAND_PATTERN.matcher(input).matches();
    }

    /**
     * "\\d+" needs at least one digit, so an empty line is not numeric and reaches the
     * invalid-option message.
     */
    private boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * Entry point: builds all components, then blocks in run until exit, an input failure or an
     * unexpected exception.
     */
    public static void main(String[] args) {
        Application app = new Application();
        app.run();
    }
}
