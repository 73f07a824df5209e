// Stand-in for libGDX ApplicationListener: create a(), resize a(int,int), render f(), pause e(), resume n(), dispose d().
package com.badlogic.gdx;

public interface b_2 {

	void a();

	void a(int width, int height);

	void f();

	void e();

	void n();

	void d();
}
