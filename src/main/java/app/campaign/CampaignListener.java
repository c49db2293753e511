package app.campaign;

import org.jetbrains.annotations.NotNull;

import com.moengage.core.internal.model.m_2;

import java.util.Map;
import java.util.Set;

/**
 * Receives callbacks about campaign events and expiry.
 */
public interface CampaignListener {

  /**
   * Called when the events have loaded.
   *
   * @param events events keyed by id
   */
  void onEventsLoaded(@NotNull Map<String, m_2> events);

  /**
   * Called when campaigns or paths have expired.
   */
  void onCampaignsExpired(@NotNull ExpiryReason reason, @NotNull Set<String> idsOfCampaigns);
}
