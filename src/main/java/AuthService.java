/*
 * Looks up the account by username and returns it only when the stored password exactly equals the
 * given one; otherwise returns empty.
 */
import java.util.Optional;

public class AuthService {

    private final IUserRepository userRepository;

    public AuthService(IUserRepository userRepository) {
        this.userRepository = userRepository;
    }

    public Optional<User> login(String username, String password) {
        return userRepository.findByUsername(username).filter(user -> user.password().equals(password));
    }
}
