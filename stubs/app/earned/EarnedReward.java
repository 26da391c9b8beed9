// Stand-in for the ads SDK's reward item (not served here). Plain; no reward is ever earned.
package app.earned;

public class EarnedReward {
}
