/*
 * Neo4j user function that scores two numeric lists by Tanimoto-style overlap: one minus the share
 * of "active" positions, where either value is non-zero, whose values differ.
 */
package usersimilarity;

import java.util.List;

import org.neo4j.procedure.Name;
import org.neo4j.procedure.UserFunction;

public class TanimotoSimilarity {
    @UserFunction
    public double tanimoto_similarity(@Name("U") List<Number> U, @Name("V") List<Number> V) {
        double[] u = toArray(U);
        double[] v = toArray(V);
        int mismatches = 0, union = 0;
        for (int i = 0; i < u.length; i++) {
            // counts positions that differ where at least one value is non-zero
            if ((u[i] != v[i]) && !((u[i] == 0.0) && (v[i] == 0.0)) ) {
                mismatches += 1;
            }
            // A position where both values are zero counts toward neither total.
            if ((u[i] != 0.0) || (v[i] != 0.0)) {
                union += 1;
            }
        }

        // If both lists are all zeros, the result is 0 rather than 1.
        if (union == 0) {
            return 0;
        }

        // Example: u=[1,0,2] and v=[1,3,0] give 2 mismatches over a union of 3, so the similarity
        // is 1/3.
        double distance = (double) mismatches / union;
        double similarity = 1.0 - distance;
        return similarity;
    }

    private static double[] toArray(List<Number> list) {
        return list.stream().mapToDouble(Number::doubleValue).toArray();
    }
}
