/**
 * Lets an object be advanced one step by calling tickTickable.
 */
interface Tickable
{
  void tickTickable();
}
