// 预设账户：用户名、密码和所属学段
public record User(String username, String password, String level) {

    /**
     * Returns the same value as the username() accessor.
     */
    public String getUsername() {
        return username;
    }

    // 用户自己的试卷目录，相对于工作目录
    public String getStoragePath() {
        // For example, "张三1" stores papers under "papers/张三1".
        return "papers/" + username;
    }
}
