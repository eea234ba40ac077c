/**
 * Holds the single shared record of who is logged in, their current level and the generator for
 * that level. startSession stores the user and builds a generator for their level;
 * setCurrentGenerator can later switch level and generator alone. endSession clears only the user,
 * leaving level and generator untouched.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private User currentUser;
    private String currentLevel;
    private IProblemGenerator currentGenerator;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public boolean isUserLoggedIn() {
        return currentUser != null;
    }

    public void startSession(User user) {
        currentUser = user;
        setCurrentGenerator(user.level());
    }

    public void endSession() {
        currentUser = null;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentGenerator(String level) {
        currentLevel = level;
        currentGenerator = new ProblemGenerator(level);
    }

    public IProblemGenerator getCurrentGenerator() {
        return currentGenerator;
    }
}
