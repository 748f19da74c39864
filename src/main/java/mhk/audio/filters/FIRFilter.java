package mhk.audio.filters;

import java.util.Arrays;

/**
 * Float FIR filter over a circular buffer. i, j and y are instance scratch fields, so one instance
 * must not be shared between threads.
 */
public class FIRFilter {
   
   private int state = 0; /* Index into array where next input sample of filtered data is saved - initialised to zero*/
   private int ntaps; /* No of taps in filter */
   private int i;  /* variables used in calculation */
   private int j;
   private float y; 
   private float inv; // this is used to scale the output
   private float [] x; /* array containing the input to the filter */
   private float [] b ; /* Filter coefficients */

   public FIRFilter(float [] coeff) {
	   
      b = coeff.clone();
      ntaps = b.length;
      // Scales the output by 1/ntaps. With 4 taps all equal to 1, inv is 0.25 and the output is a
      // moving average.
      inv = 1.0f / ntaps;
      x = new float [ntaps];
      Arrays.fill(x, 0.0f);
   }
   
   public float filter(float input) {
      
      /* Put input in array */
      x[state] = input;
      
      /* Calculate y */
      y  = 0.0f;
	
	  // Example with ntaps=3: state 0 uses b0*x0 + b1*x1 + b2*x2, then state becomes 2. The next
	  // sample goes to x2 and uses b0*x2 + b1*x0 + b2*x1.
	  j = state;
	  
	  i = 0 ;
	  
      while (j < ntaps)	     
      {
	 	y = y + b[i] * x[j]; 
	 	i++;
	 	j++;
			
      }
      j = 0 ;
	
      while (i < ntaps) 
      {
	 	y = y + b[i] * x[j];
	 	i++;
	 	j++;
      }
      
      /* Update state */
      state = (state + ntaps - 1)%ntaps; 
      
      // The result is scaled, so it differs from DoubleFIRFilter by the factor 1/ntaps.
      return y * inv;
   }
   
   public static void main(String [] args) {
	   
	   int filterSize = 1000;
	   int sampleSize = 100000;
	   
	   float [] filterValues = new float[filterSize];
	   
	   for (int i = 0; i < filterSize; i++)
	   {
		   filterValues[i] = 1.0f * i;
	   }
	   
	   FIRFilter firFilter = new FIRFilter(filterValues);
		  	   
	   long timeBefore = System.currentTimeMillis();
	   
	   for (int i = 0; i < sampleSize; i++)
	   {
		   firFilter.filter(i);
	   }
	   
	   long timeAfter = System.currentTimeMillis();
	   
	   System.out.println("Instructions per second: " + (int)((filterSize * sampleSize) / ((timeAfter - timeBefore) / 1000.0)));
	   
	   
   }

} // end class
