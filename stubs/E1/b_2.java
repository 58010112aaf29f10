/* Stand-in for Remote Config's ConfigUpdate (letter-named): b() is the set of updated keys. */
package E1;

import java.util.Set;

public class b_2 {
    private final Set<String> updatedKeys;

    public b_2(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    public Set<String> b() {
        return updatedKeys;
    }
}
