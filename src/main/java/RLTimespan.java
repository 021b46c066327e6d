import java.text.DecimalFormat;
import java.text.NumberFormat;

/*
  This class is a time span wrapper that takes seconds, allows additions and subtractions, and normalizes itself appropriately.
  It is not a timer.
 */
public class RLTimespan
{
 
 private int days=0, hours=0, minutes=0, seconds=0;
 /**
  * After correct() this is always in [0,1). It never appears in the string form.
  */
 private double seconds_nonintegral;
 private String stringForm;

 /*
  Add seconds to the time span.
 */
 public void add(double add_elapsed_time)
 {
  this.seconds_nonintegral=this.seconds_nonintegral+add_elapsed_time;
  this.correct();
 }
 
 /*
  Subtract seconds from the time span.
 */
 public void subtract(double sub_elapsed_time)
 {
  this.seconds_nonintegral=this.seconds_nonintegral-sub_elapsed_time;
  this.correct();
 }

 /*
  The actual correction code. Normalizes all components and rebuilds the string form.
 */
 public void correct()
 {
  // Carries are done first, then borrows. Each loop steps by one unit, so adding 86400 seconds at
  // once takes 86400 passes of this first loop.
  while (this.seconds_nonintegral>=1) { this.seconds++; this.seconds_nonintegral=this.seconds_nonintegral-1.0; }
  while (this.seconds>=60) { this.minutes++; this.seconds=this.seconds-60; }
  while (this.minutes>=60) { this.hours++; this.minutes=this.minutes-60; }
  while (this.hours>=24) { this.days++; this.hours=this.hours-24; } 
  // Negative spans borrow down to days. For example, -0.5 becomes days=-1, 23:59:59 plus 0.5,
  // shown as "-1:23:59:59".
  while (this.seconds_nonintegral<0) { this.seconds--; this.seconds_nonintegral=this.seconds_nonintegral+1.0; }
  while (this.seconds<0) { this.minutes--; this.seconds=this.seconds+60; }
  while (this.minutes<0) { this.hours--; this.minutes=this.minutes+60; }
  while (this.hours<0) { this.days--; this.hours=this.hours+24; } 
  this.stringForm="";
  // Days appear only when non-zero and are unpadded. For example, 90000 gives "1:01:00:00", while
  // 3725.5 gives "01:02:05".
  if (this.days!=0)
  {
   NumberFormat format = new DecimalFormat("0");
   this.stringForm=this.stringForm+format.format(this.days);
   this.stringForm=this.stringForm+":";
  }
  NumberFormat format = new DecimalFormat("00");
  this.stringForm=this.stringForm+format.format(this.hours);
  this.stringForm=this.stringForm+":";
  format = new DecimalFormat("00");
  this.stringForm=this.stringForm+format.format(this.minutes);
  this.stringForm=this.stringForm+":";
  format = new DecimalFormat("00");
  this.stringForm=this.stringForm+format.format(this.seconds);
 }

 public void setIfShorter(double new_total_seconds)
 {
  // The span is replaced only when the new total is strictly smaller. An equal value leaves it
  // unchanged.
  if (new_total_seconds<(((this.days*24+this.hours)*60+this.minutes)*60)+this.seconds+this.seconds_nonintegral)
  {
   this.days=0;
   this.hours=0;
   this.minutes=0;
   this.seconds=0;
   this.seconds_nonintegral=new_total_seconds;
   this.correct();
  }
 }

 public boolean isZeroOrNegative()
 {
  // After correction all other components are non-negative and below one day, so negative days mean a negative span.
  if (this.days<0) return(true);
  if (this.days>0) return(false);
  if (this.hours>0) return(false);
  if (this.minutes>0) return(false);
  if (this.seconds>0) return(false);
  if (this.seconds_nonintegral>0) return(false);
  // An exactly zero span counts as zero.
  return(true);
 }

 @Override
 public String toString()
 {
  return(this.stringForm);
 }
 
 public RLTimespan(double total_seconds)
 {
  this.seconds_nonintegral=total_seconds;
  this.correct();
 }
}
