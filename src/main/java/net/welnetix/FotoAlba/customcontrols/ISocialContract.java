/*
 * What the screens need from a social button: checking the session, publishing a post, and signing
 * in before publishing.
 */
package net.welnetix.FotoAlba.customcontrols;

import net.welnetix.FotoAlba.model.FacebookWallPost;

/**
 * A social network button that can publish a post on the user's wall.
 */
public interface ISocialContract
{
	boolean isSessionValid();

	void publishOnWall(FacebookWallPost wallPost);

	void LogInAndPublish(FacebookWallPost wallPost);
}
