/*
 * Finds the last element reached when stepping from start toward end by step. It uses a
 * non-negative modulo so negative values work too.
 */
package util.progression;

public abstract class ProgressionMath {
   private static final int getModuloDifference(int a, int b, int modulus) {
      return mod(mod(a, modulus) - mod(b, modulus), modulus);
   }

   // Last element reached when stepping from start toward end by step.
   public static final int getLastElement(int start, int end, int step) {
      if (step > 0) {
         if (start < end) {
            // Moves end back to the nearest value reachable from start. Example: start 1, end 10,
            // step 4 gives mod(10,4)=2 and mod(1,4)=1, so the difference is 1 and the result is 9
            // (1, 5, 9).
            end -= getModuloDifference(end, start, step);
         }
      } else {
         // Only a zero step reaches this line, because positive steps take the branch above.
         if (step >= 0) {
            throw new IllegalArgumentException("Step is zero.");
         }
         if (start > end) {
            // Example: start 10, end 1, step -4 gives mod(10,4)=2 and mod(1,4)=1, so the
            // difference is 1 and the result is 2 (10, 6, 2).
            end += getModuloDifference(start, end, -step);
         }
      }
      return end;
   }

   // Non-negative remainder.
   private static final int mod(int value, int modulus) {
      // Java's % keeps the dividend's sign, so -3 % 4 is -3, and adding 4 gives 1.
      int remainder = value % modulus;
      return remainder < 0 ? remainder + modulus : remainder;
   }
}
