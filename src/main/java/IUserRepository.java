/*
 * Finds a preset account by its username, empty when none matches.
 */
import java.util.Optional;

public interface IUserRepository {

    Optional<User> findByUsername(String username);
}
