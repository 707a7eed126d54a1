; The door domain with windows to paint: a problem with no windows grounds nothing over them.
(define (domain door)
  (:types door window)
  (:predicates (locked ?d - door) (opened ?d - door) (painted ?w - window))
  (:action open
    :parameters (?d - door)
    :precondition (not (locked ?d))
    :effect (opened ?d))
  (:action unlock
    :parameters (?d - door)
    :precondition (locked ?d)
    :effect (not (locked ?d)))
  (:action paint
    :parameters (?w - window)
    :effect (painted ?w))
  (:action check-lock
    :parameters (?d - door)
    :observe (locked ?d)))
