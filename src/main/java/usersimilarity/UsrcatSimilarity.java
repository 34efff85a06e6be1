/*
 * Neo4j user function that turns two descriptor lists into a similarity of 1/(1+d). Each
 * position's absolute difference is taken, and consecutive blocks of 12 are averaged. Each block
 * mean is then weighted by an equal normalised weight of 1/5, and the weighted means are summed
 * into d.
 */
package usersimilarity;

import java.util.Arrays;
import java.util.List;

import org.neo4j.procedure.Name;
import org.neo4j.procedure.UserFunction;

public class UsrcatSimilarity {
    
    @UserFunction
    public double usrcat_similarity(@Name("brr1") List<Number> brr1, @Name("brr2") List<Number> brr2) {
        double[] arr1 = toArray(brr1);
        double[] arr2 = toArray(brr2);
        // Five equal weights normalise to 0.2 each, and block i/12 uses w[i/12].
        double[] w = new double[]{1.0, 1.0, 1.0, 1.0, 1.0};
        double sumW = Arrays.stream(w).sum();
        for( int i=0; i<w.length; i++ )
            w[i] /= sumW;

        double[] shapeDiff = new double[arr1.length];
        for (int i=0; i<arr1.length; i++) {
            shapeDiff[i] = Math.abs(arr1[i]-arr2[i]);
        }

        // each block of 12 descriptors is weighted by its normalized weight
        double distance = 0.0;
        for (int i=0; i<shapeDiff.length; i=i+12) {
            double sum=0.0;
            for (int j=0; j<12; j++) {
                sum += shapeDiff[i+j];
            }
            distance += w[i/12]*(1.0/12.0)*sum;
        }

        // Identical lists give 1, and the result falls toward 0 as the distance grows. Example: 60
        // values that each differ by 1 give block means of 1, so d=5*0.2*1=1 and the similarity is
        // 0.5.
        return 1/(1+distance);
    }

    private static double[] toArray(List<Number> list) {
        return list.stream().mapToDouble(Number::doubleValue).toArray();
    }
}
