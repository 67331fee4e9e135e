package com.fenrovia.engine;

final class MapActionRunnable implements Runnable
{

    final MapView view;
    final int firstX;
    final int firstY;
    final int secondX;
    final int secondY;

    MapActionRunnable(MapView view, int firstX, int firstY, int secondX, int secondY)
    {
        this.view = view;
        this.firstX = firstX;
        this.firstY = firstY;
        this.secondX = secondX;
        this.secondY = secondY;
    }

    @Override
    public final void run()
    {
        if(view.tapCount == 1)
        {
            // A read of private MapView state stood here (synthetic accessor); its value was not
            // used.
            if(!view.onMapTap(firstX, firstY))
                view.onMapMoved(secondX, secondY);
        }
    }
}
