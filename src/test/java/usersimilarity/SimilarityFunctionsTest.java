/*
 * Starts an embedded Neo4j with four similarity function classes registered, then each test runs
 * one function through Cypher on two integer lists and checks the number it returns against an
 * expected value to within 1e-12. The database is static state shared by every test: it is built
 * once before all tests and closed after them, so call works only after start has run.
 */
package usersimilarity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.neo4j.harness.Neo4j;
import org.neo4j.harness.Neo4jBuilders;

public class SimilarityFunctionsTest {
    private static Neo4j neo4j;

    @BeforeAll
    static void start() {
        // Only these four classes are registered, so the Cypher in call can resolve just their
        // usersimilarity functions.
        neo4j = Neo4jBuilders.newInProcessBuilder()
                .withDisabledServer()
                .withFunction(TanimotoSimilarity.class)
                .withFunction(UsrSimilarity.class)
                .withFunction(UsrcatSimilarity.class)
                .withFunction(UsrcatSimilarityXenon.class)
                .build();
    }

    @AfterAll
    static void stop() {
        neo4j.close();
    }

    // calls usersimilarity.<function>($a, $b) through Cypher
    private static double call(String function, List<?> a, List<?> b) {
        // The function name is pasted into the query text while the lists go in as parameters; the
        // result is read as one row, and casting to Number accepts either an integer or a floating
        // result.
        return neo4j.defaultDatabaseService().executeTransactionally(
                "RETURN usersimilarity." + function + "($a, $b) AS s", Map.of("a", a, "b", b),
                result -> ((Number) result.next().get("s")).doubleValue());
    }

    @Test
    void tanimotoCountsDifferingPositionsOverNonZeroPositions() {
        // Only position 0 holds equal values, and every position is non-zero in at least one list;
        // the expected result is 1/3.
        assertEquals(1.0 / 3.0, call("tanimoto_similarity", List.of(1, 0, 2), List.of(1, 3, 0)), 1e-12);
    }

    @Test
    void tanimotoScoresAllZeroInputZero() {
        assertEquals(0.0, call("tanimoto_similarity", List.of(0, 0, 0), List.of(0, 0, 0)), 1e-12);
    }

    @Test
    void usrIsInverseOfOnePlusMeanDifference() {
        // Each of the 12 pairs differs by exactly 1, and 1/(1+1) gives the expected 0.5.
        assertEquals(0.5, call("usr_similarity", Collections.nCopies(12, 0), Collections.nCopies(12, 1)), 1e-12);
    }

    @Test
    void usrcatWeighsOneDifferingBlockByAFifth() {
        // Copied into an ArrayList because the list from nCopies rejects set.
        List<Integer> b = new ArrayList<>(Collections.nCopies(60, 0));
        for (int i = 12; i < 24; i++) {
            b.set(i, 1);
        }
        // Only indices 12 to 23, the second 12-entry block, differ, each by 1; the expected value
        // is 1/1.2, about 0.833.
        assertEquals(1.0 / 1.2, call("usrcat_similarity", Collections.nCopies(60, 0), b), 1e-12);
    }

    @Test
    void usrcatXenonWeighsSixBlocksEqually() {
        // All 72 pairs differ by 1, giving the expected 0.5.
        assertEquals(0.5, call("usrcat_similarity_xenon", Collections.nCopies(72, 0), Collections.nCopies(72, 1)), 1e-12);
    }
}
