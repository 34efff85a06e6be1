package usersimilarity;

import java.util.List;

import org.neo4j.procedure.Name;
import org.neo4j.procedure.UserFunction;

public class UsrSimilarity {
    
    @UserFunction
    public double usr_similarity(@Name("brr1") List<Number> brr1, @Name("brr2") List<Number> brr2) {
        double[] arr1 = toArray(brr1);
        double[] arr2 = toArray(brr2);
        double sum = 0.0;
        // brr2 must be at least as long as brr1; identical vectors score 1.
        for (int i=0; i<arr1.length; i++) {
            sum += Math.abs(arr1[i]-arr2[i]);
        }
        // inverse of one plus the mean absolute difference over 12 descriptors
        // Example: a total difference of 12 gives 1/(1+1) = 0.5.
        return 1/(1+(1.0/12.0)*sum);
    }

    private static double[] toArray(List<Number> list) {
        return list.stream().mapToDouble(Number::doubleValue).toArray();
    }

}
