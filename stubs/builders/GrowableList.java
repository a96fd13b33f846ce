// Stand-in for Kotlin's ListBuilder (buildList): a list that grows until it is built.
package builders;

import java.util.ArrayList;

public final class GrowableList extends ArrayList<Object> {
}
