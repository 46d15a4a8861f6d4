/*
 * Frames the play area with four static Box2D boxes: thin walls just outside the left and right
 * edges, a ceiling just above the top and a ground slab along the bottom. The constructor records
 * each box's full size in a Point2D, with x as width and y as height, taken from the scaled screen
 * size. onUpdate turns those sizes into bodies, reusing one BodyDef and one PolygonShape. It gives
 * every fixture the same collision filter and stores each size as its body's user data.
 */
package com.lorbefen.basketbounce.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.lorbefen.core.GameSettings;
import com.lorbefen.core.actor.BaseActor;
import com.lorbefen.core.actor.Point2D;

public final class Floor extends BaseActor
{
	private Body      ground;
	private Body      ceiling;
	private Body      leftWall;
	private Body      rightWall;
	private Point2D groundDef;
	private Point2D ceilingDef;
	private Point2D leftWallDef;
	private Point2D rightWallDef;
	
	public Floor(World world)
	{
		super(world);
		
		// The walls are 0.1 wide and as tall as the scaled screen; these are full sizes, halved
		// later because Box2D boxes take half-extents.
		leftWallDef = new Point2D(2);
		leftWallDef.x = 0.1f;
		leftWallDef.y = GameSettings.scaledHeight;
		
		rightWallDef = new Point2D(2);
		rightWallDef.x = 0.1f;
		rightWallDef.y = GameSettings.scaledHeight;
		
		ceilingDef = new Point2D(2);
		ceilingDef.x = GameSettings.scaledWidth;
		ceilingDef.y = 0.1f;
		
		groundDef = new Point2D(2);
		groundDef.x = GameSettings.scaledWidth;
		groundDef.y = 0.2f;
	}
	
	@Override
	protected final void onUpdate()
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		
		PolygonShape shape = new PolygonShape();
		
		// Left wall
		bodyDef.position.x = -leftWallDef.x / 2;
		bodyDef.position.y = leftWallDef.y / 2;
		
		// The centre is at (-0.05, scaledHeight/2), so the wall spans x from -0.1 to 0 and sits
		// entirely left of the screen edge.
		leftWall = world.createBody(bodyDef);
		
		shape.setAsBox(leftWallDef.x / 2, leftWallDef.y / 2);
		
		// Density 0 suits a static body, which has no mass.
		leftWall.createFixture(shape, 0).setFilterData(CollisionFilters.hoopFilter);
		
		// The body's size is kept as user data so other code reading the body can get its extent.
		leftWall.setUserData(leftWallDef);
		
		// Right wall
		bodyDef.position.x = GameSettings.scaledWidth + rightWallDef.x / 2;
		bodyDef.position.y = rightWallDef.y / 2;
		
		// Only the position changes, so the same static BodyDef is reused; the centre at
		// scaledWidth+0.05 puts the wall just past the right edge.
		rightWall = world.createBody(bodyDef);
		
		shape.setAsBox(rightWallDef.x / 2, rightWallDef.y / 2);
		
		rightWall.createFixture(shape, 0).setFilterData(CollisionFilters.hoopFilter);
		
		rightWall.setUserData(rightWallDef);
		
		// Ceiling
		bodyDef.position.x = ceilingDef.x / 2;
		// The centre is half the thickness above scaledHeight, so the ceiling lies just outside
		// the top.
		bodyDef.position.y = GameSettings.scaledHeight + ceilingDef.y / 2;
		
		ceiling = world.createBody(bodyDef);
		
		shape.setAsBox(ceilingDef.x / 2, ceilingDef.y / 2);
		
		ceiling.createFixture(shape, 0).setFilterData(CollisionFilters.hoopFilter);
		
		ceiling.setUserData(ceilingDef);
		
		// Ground
		bodyDef.position.x = groundDef.x / 2;
		// Unlike the other three, the ground spans y from 0 to 0.2, inside the visible area.
		bodyDef.position.y = groundDef.y / 2;
		
		ground = world.createBody(bodyDef);
		
		shape.setAsBox(groundDef.x / 2, groundDef.y / 2);
		
		ground.createFixture(shape, 0).setFilterData(CollisionFilters.hoopFilter);
		
		ground.setUserData(groundDef);
		
		// Box2D copies the shape into each fixture, so it can be disposed once all four are made.
		shape.dispose();
	}
	
	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
	}
}
