/*
 * Keeps the preset accounts in memory, keyed by username, and looks them up by exact name.
 */
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class UserRepository implements IUserRepository {

    private final Map<String, User> users = new HashMap<>();

    public UserRepository() {
        // 每个学段三个预设账户，密码均为 123
        String[][] accounts = {{"张三", "小学"}, {"李四", "初中"}, {"王五", "高中"}};
        for (String[] account : accounts) {
            for (int i = 1; i <= 3; i++) {
                // Nine accounts result, named by appending 1 to 3, such as "李四2".
                users.put(account[0] + i, new User(account[0] + i, "123", account[1]));
            }
        }
    }

    @Override
    public Optional<User> findByUsername(String username) {
        // Unknown or null names give an empty Optional instead of null.
        return Optional.ofNullable(users.get(username));
    }
}
