/*
 * Growable list of primitive ints: an array starting at 100 slots doubles when full, and toArray
 * returns a copy trimmed to the stored count.
 */
package app.core;

public class IntList {
    private int[] elements = new int[100];
    private int count = 0;

    private void grow(){
        int[] old = elements;
        // Only reached from add when count equals capacity, so the size doubles, for example 100
        // to 200.
        elements = new int[count*2];
        for (int i=0;i<old.length;i++)
            elements[i] = old[i];
    }

    public void add(int item){
        if (elements.length == count) {
            grow();
            add(item);
        } else {
            elements[count] = item;
            count++;
        }
    }

    public void clear(){
        elements = new int[100];
        count = 0;
    }

    public int[] toArray() {
        int[] array = new int[count];
        for (int i=0;i<array.length;i++)
            array[i] = elements[i];
        return array;
    }

    public int get(int id){
        return elements[id];
    }

    public int size(){
        return this.count;
    }

}
