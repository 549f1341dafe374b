package rank;

public class Tier {
   public static final Tier NONE      = new Tier(0,false);
   public static final Tier LOW       = new Tier(2,false);
   public static final Tier MEDIUM    = new Tier(4,false);
   public static final Tier HIGH      = new Tier(6,false);
   public static final Tier MAX       = new Tier(9,true);
   /**
    * Sorted by rank. Rank 10 appears twice, once strict and once not.
    */
   public static final Tier[] VALUES  = new Tier[]{NONE,new Tier(1,true),LOW,new Tier(3,true),MEDIUM,new Tier(5,true),HIGH,new Tier(7,true),new Tier(8,false),MAX,new Tier(10,false),new Tier(10,true)};
   public final int rank;
   public final boolean strict;

   public Tier(int rank,boolean strict) {
      this.rank   = rank;
      this.strict = strict;
   }
   // true for a lower rank, or for an equal rank unless this tier is strict (MAX always accepts an equal rank)
   public boolean outranks(Tier tier) {
      // Identity check, so a separately built Tier(9,true) still rejects an equal rank. For
      // example, LOW.outranks(MEDIUM) is true because 2 is less than 4.
      return rank<tier.rank || ((!strict || MAX==this) && rank==tier.rank);
   }
}
